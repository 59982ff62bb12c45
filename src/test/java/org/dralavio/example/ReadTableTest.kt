/*
 * Runs the example's main on a tab file and checks its printout by capturing standard output.
 */
package org.dralavio.example

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals

class ReadTableTest {
    @Test
    fun printsColumnsAndTypedRows() {
        val out = ByteArrayOutputStream()
        val saved = System.out
        // The stream flushes on each println, and finally restores the real stream even if main
        // throws.
        System.setOut(PrintStream(out, true))
        try {
            main(arrayOf("example/fruit.tsv"))
        } finally {
            System.setOut(saved)
        }
        val lines = out.toString().lines()
        assertEquals(listOf("Fruit: String", "Price: Double", "Count: Int", "Organic: Boolean"), lines.take(4))
        // Index 6 is the third data row after the four column lines.
        assertEquals("plum\tnull\t30\ttrue", lines[6])
    }
}
