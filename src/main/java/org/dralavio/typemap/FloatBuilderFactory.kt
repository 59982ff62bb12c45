/*
 * Turns a column's text into a Float. The factory makes a new builder on each create call. The
 * builder trims the text, returns null for a missing value, and parses everything else.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

internal class FloatBuilderFactory : BuilderFactory<Float?> {
    override val name: String
        get() = "Float"

    override val type: KClass<*>
        get() = Float::class

    override fun create(pattern: String?): Builder<Float?> {
        return FloatBuilder(pattern)
    }

    private class FloatBuilder(pattern: String?) : Builder<Float?> {
        override val name: String
            get() = "Float"

        override val type: KClass<*>
            get() = Float::class

        @Throws(InvalidValueException::class)
        override fun create(value: String?): Float? {
            val value: String? = value?.trim { it <= ' ' }
            // Blank and the markers "n.a." and "k.A." mean no value.
            if (value == null || value == "" || value == "n.a." || value == "k.A.") return null
            // " 4.25" is trimmed first and gives 4.25f. Text that is not a number, such as "abc",
            // throws NumberFormatException.
            return value.toFloat()
        }
    }
}
