/*
 * Builds Int values from text for the "Integer" type, ignoring any pattern passed to the factory.
 * Blank text and the markers "n.a." and "k.A." give null. Decimal text is cut to its integer part
 * before parsing.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

/**
 * The text before the first dot, with "0" after an empty or sign-only part, so ".5" gives "0".
 */
internal fun integerPart(value: String): String {
    // Callers pass only text containing a dot; text such as "12.9.1" gives "12".
    val part = value.substring(0, value.indexOf("."))
    return if (part == "" || part == "-" || part == "+") part + "0" else part
}

internal class IntegerBuilderFactory : BuilderFactory<Int?> {
    override val name: String
        get() = "Integer"

    override val type: KClass<*>
        get() = Int::class

    override fun create(pattern: String?): Builder<Int?> {
        return IntegerBuilder(pattern)
    }

    private class IntegerBuilder(pattern: String?) : Builder<Int?> {
        override val name: String
            get() = "Integer"

        override val type: KClass<*>
            get() = Int::class

        @Throws(InvalidValueException::class)
        override fun create(value: String?): Int? {
            var value: String? = value
            value = value?.trim { it <= ' ' }
            // Trimming runs first, so "  n.a. " is also null.
            if (value == null || value == "" || value == "n.a." || value == "k.A.") return null
            // Truncates rather than rounds: "12.9" gives 12, "-3.7" gives -3 and ".5" gives 0.
            if (value.contains(".")) value = integerPart(value)
            // Text that is not a whole number, such as "1e3", makes toInt throw
            // NumberFormatException.
            return value.toInt()
        }
    }
}
