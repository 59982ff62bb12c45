/*
 * Turns a column's text into a Boolean. The factory makes a new builder on each create call. The
 * builder trims the text, returns null for a missing value, and accepts only the two words true
 * and false.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

internal class BooleanBuilderFactory : BuilderFactory<Boolean?> {
    override val name: String
        get() = "Boolean"

    override val type: KClass<*>
        get() = Boolean::class

    override fun create(pattern: String?): Builder<Boolean?> {
        return BooleanBuilder(pattern)
    }

    private class BooleanBuilder(pattern: String?) : Builder<Boolean?> {
        override val name: String
            get() = "Boolean"

        override val type: KClass<*>
            get() = Boolean::class

        @Throws(InvalidValueException::class)
        override fun create(value: String?): Boolean? {
            val value: String? = value?.trim { it <= ' ' }
            // Blank and the markers "n.a." and "k.A." mean no value.
            if (value == null || value == "" || value == "n.a." || value == "k.A.") return null
            // Case is ignored in both checks, so "True" gives true and "FALSE" gives false.
            if (value.equals("true", ignoreCase = true)) return true
            if (value.equals("false", ignoreCase = true)) return false
            // Any other text, such as "yes" or "1", is refused.
            throw InvalidValueException("\"$value\" is not a Boolean", null)
        }
    }
}
