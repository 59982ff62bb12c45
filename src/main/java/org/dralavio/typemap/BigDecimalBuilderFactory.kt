/*
 * Turns a column's text into a BigDecimal. The factory hands out a new builder on each create
 * call. The builder trims the text, returns null for a missing value, and otherwise parses the
 * rest.
 */
package org.dralavio.typemap

import java.math.BigDecimal
import kotlin.reflect.KClass

internal class BigDecimalBuilderFactory : BuilderFactory<BigDecimal?> {
    override val name: String
        get() = "BigDecimal"

    override val type: KClass<*>
        get() = BigDecimal::class

    override fun create(pattern: String?): Builder<BigDecimal?> {
        return BigDecimalBuilder(pattern)
    }

    private class BigDecimalBuilder(pattern: String?) : Builder<BigDecimal?> {
        override val name: String
            get() = "BigDecimal"

        override val type: KClass<*>
            get() = BigDecimal::class

        @Throws(InvalidValueException::class)
        override fun create(value: String?): BigDecimal? {
            val value: String? = value?.trim { it <= ' ' }
            // Blank and the markers "n.a." and "k.A." mean no value.
            if (value == null || value == "" || value == "n.a." || value == "k.A.") return null
            // The BigDecimal constructor keeps the written scale, so "4.25" has scale 2. Text such
            // as "abc" makes it throw NumberFormatException.
            return BigDecimal(value)
        }
    }
}
