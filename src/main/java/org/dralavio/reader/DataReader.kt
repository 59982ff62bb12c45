/*
 * Reads tabular data one row at a time and one column at a time, and exposes column names and
 * types, the current position and the line count.
 */
package org.dralavio.reader

import kotlin.reflect.KClass

interface DataReader {

    val columnCount: Int

    fun getColumnName(column: Int): Any?

    fun getClass(column: Int): KClass<*>?

    fun nextRow()

    fun nextColumn(): Any?

    fun hasMoreRow(): Boolean

    fun hasMoreColumn(): Boolean

    fun close()

    val row: Int

    val column: Int

    val rowCount: Int

    val isHasClassHeader: Boolean

    val lineNumber: Int
}
