/*
 * Maps type names to builders and classes and back, and lists the known type names by index.
 */
package org.dralavio.typemap

import kotlin.reflect.KClass

interface TypemapModel {
    @Throws(Exception::class)
    fun getBuilder(type: String?): Builder<*>?
    fun findBuilder(type: String?): Builder<*>?
    @Throws(Exception::class)
    fun getClass(type: String?): KClass<*>?
    fun getType(cl: KClass<*>?): String?
    fun getType(index: Int): String?
    fun getTypeCount(): Int
    fun addMapping(type: String?, cl: KClass<*>?)
}
