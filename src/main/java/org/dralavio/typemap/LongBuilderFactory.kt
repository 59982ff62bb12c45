/*
 * Turns a column's text into a Long. The factory makes a new builder on each create call. The
 * builder trims the text, returns null for a missing value, drops any decimal part and parses the
 * rest.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

internal class LongBuilderFactory : BuilderFactory<Long?> {
    override val name: String
        get() = "Long"

    override val type: KClass<*>
        get() = Long::class

    override fun create(pattern: String?): Builder<Long?> {
        return LongBuilder(pattern)
    }

    private class LongBuilder(pattern: String?) : Builder<Long?> {
        override val name: String
            get() = "Long"

        override val type: KClass<*>
            get() = Long::class

        @Throws(InvalidValueException::class)
        override fun create(value: String?): Long? {
            var value: String? = value?.trim { it <= ' ' }
            // Blank and the markers "n.a." and "k.A." mean no value.
            if (value == null || value == "" || value == "n.a." || value == "k.A.") return null
            // Truncates as Integer does: "12.9" gives 12.
            if (value.contains(".")) value = integerPart(value)
            // After truncation, "-3.7" reaches this line as "-3" and gives -3. Letters, or digits
            // beyond the Long range, throw NumberFormatException.
            return value.toLong()
        }
    }
}
