package org.dralavio.typemap

import kotlin.reflect.KClass

/**
 * Makes Builders, optionally set up by a pattern string.
 */
interface BuilderFactory<N> {
    val name: String?
    val type: KClass<*>?
    fun create(pattern: String?): Builder<N>?
}
