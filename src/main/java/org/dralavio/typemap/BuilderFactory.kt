package org.dralavio.typemap

import kotlin.reflect.KClass

/**
 * Makes Builders, optionally set up by a format string.
 */
interface BuilderFactory<N> {
    val name: String?
    val type: KClass<*>?
    fun create(format: String?): Builder<N>?
}
