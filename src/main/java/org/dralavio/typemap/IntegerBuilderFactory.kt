package org.dralavio.typemap

import kotlin.reflect.KClass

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
            // Strips spaces and control chars, since every char <= ' ' is trimmed.
            value = value?.trim { it <= ' ' }
            // Blank and the markers "n.a." and "k.A." mean no value.
            if (value == null || value == "" || value == "n.a." || value == "k.A.") return null
            // Truncates rather than rounds: "12.9" gives 12, "-3.7" gives -3 and ".5" gives 0.
            if (value.contains(".")) value = value.substring(0, value.indexOf(".")).let { if (it == "" || it == "-" || it == "+") it + "0" else it }
            // Text like "1e3" or "3000000000" throws NumberFormatException.
            return value.toInt()
        }
    }
}
