/*
 * Supplies String values for the "String" type and ignores the pattern. Values pass through
 * unchanged except the exact marker "n.a.", which becomes null.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

internal class StringBuilderFactory : BuilderFactory<String?> {
    override val name: String
        get() = "String"

    override val type: KClass<*>
        get() = String::class

    override fun create(pattern: String?): Builder<String?> {
        return StringBuilder(pattern)
    }

    private class StringBuilder(pattern: String?) : Builder<String?> {
        override val name: String
            get() = "String"

        override val type: KClass<*>
            get() = String::class

        @Throws(InvalidValueException::class)
        override fun create(value: String?): String? {
            // There is no trim, so " n.a." and "k.A." are returned as given.
            return if (value != null && value == "n.a.") null else value
        }
    }
}
