/*
 * Turns a text value into a typed value, reporting its type name.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

interface Builder<N> {
    val name: String?
    val type: KClass<*>?
    @Throws(InvalidValueException::class)
    fun create(value: String?): N
}
