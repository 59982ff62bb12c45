/*
 * Turns a column's text into a Byte. The factory makes a new builder on each create call. The
 * builder trims the text, returns null for a missing value, cuts off any decimal part and parses
 * the rest.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

internal class ByteBuilderFactory : BuilderFactory<Byte?> {
    override val name: String
        get() = "Byte"

    override val type: KClass<*>
        get() = Byte::class

    override fun create(pattern: String?): Builder<Byte?> {
        return ByteBuilder(pattern)
    }

    private class ByteBuilder(pattern: String?) : Builder<Byte?> {
        override val name: String
            get() = "Byte"

        override val type: KClass<*>
            get() = Byte::class

        @Throws(InvalidValueException::class)
        override fun create(value: String?): Byte? {
            var value: String? = value?.trim { it <= ' ' }
            // Blank and the markers "n.a." and "k.A." mean no value.
            if (value == null || value == "" || value == "n.a." || value == "k.A.") return null
            // Truncates as Integer does: "12.9" gives 12.
            if (value.contains(".")) value = integerPart(value)
            // toByte throws NumberFormatException outside -128..127, so "300" fails even though it
            // is a whole number.
            return value.toByte()
        }
    }
}
