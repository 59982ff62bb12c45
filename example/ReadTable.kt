/*
 * Prints a delimited file's column names and types, then its rows. main opens the file named by
 * the first argument, builds a reader over it, lists each column, then walks the rows with an
 * inner column loop and closes the reader.
 */
package org.dralavio.example

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import org.dralavio.reader.PerfectDataReader
import org.dralavio.reader.TokenizerFactory

/**
 * Prints the columns of the delimited file named on the command line, then its typed rows.
 */
fun main(args: Array<String>) {
    val source = SystemFileSystem.source(Path(args[0])).buffered()
    // The suffix check is case-sensitive, so a name such as data.CSV reads as tab-delimited.
    val factory = if (args[0].endsWith(".csv")) TokenizerFactory.commaDelimitedInstance
            else TokenizerFactory.tabDelimitedInstance
    val reader = PerfectDataReader(source, factory, true, false)
    for (i in 0 until reader.columnCount) {
        println("${reader.getColumnName(i)}: ${reader.getClass(i)?.simpleName}")
    }
    while (reader.hasMoreRow()) {
        reader.nextRow()
        val values = ArrayList<Any?>()
        while (reader.hasMoreColumn()) values.add(reader.nextColumn())
        println(values.joinToString("\t"))
    }
    reader.close()
}
