/*
 * Turns a column's text into a Short. The factory makes a new builder on each create call. The
 * builder trims the text, returns null for a missing value, drops any decimal part and parses the
 * rest.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

internal class ShortBuilderFactory : BuilderFactory<Short?> {
    override val name: String
        get() = "Short"

    override val type: KClass<*>
        get() = Short::class

    override fun create(pattern: String?): Builder<Short?> {
        return ShortBuilder(pattern)
    }

    private class ShortBuilder(pattern: String?) : Builder<Short?> {
        override val name: String
            get() = "Short"

        override val type: KClass<*>
            get() = Short::class

        @Throws(InvalidValueException::class)
        override fun create(value: String?): Short? {
            var value: String? = value?.trim { it <= ' ' }
            // Blank and the markers "n.a." and "k.A." mean no value.
            if (value == null || value == "" || value == "n.a." || value == "k.A.") return null
            // Truncates as Integer does: "12.9" gives 12.
            if (value.contains(".")) value = integerPart(value)
            // toShort throws NumberFormatException outside -32768..32767, so "40000" fails.
            return value.toShort()
        }
    }
}
