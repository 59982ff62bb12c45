/*
 * Turns a column's text into a Double. The factory makes a new builder on each create call. The
 * builder trims the text, returns null for a missing value, and parses everything else.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

internal class DoubleBuilderFactory : BuilderFactory<Double?> {
    override val name: String
        get() = "Double"

    override val type: KClass<*>
        get() = Double::class

    override fun create(pattern: String?): Builder<Double?> {
        return DoubleBuilder(pattern)
    }

    private class DoubleBuilder(pattern: String?) : Builder<Double?> {
        override val name: String
            get() = "Double"

        override val type: KClass<*>
            get() = Double::class

        @Throws(InvalidValueException::class)
        override fun create(value: String?): Double? {
            val value: String? = value?.trim { it <= ' ' }
            // Blank and the markers "n.a." and "k.A." mean no value.
            if (value == null || value == "" || value == "n.a." || value == "k.A.") return null
            return value.toDouble()
        }
    }
}
