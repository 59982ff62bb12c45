/*
 * Checks PerfectDataReader and UltimateTokenizer against small in-memory texts. source wraps a
 * string in a kotlinx.io Buffer that serves as the reader's Source. rows drains a reader, giving
 * each row as a list of typed values. Each test builds its own reader.
 */
package org.dralavio.reader

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.io.Buffer
import kotlinx.io.writeString
import org.dralavio.typemap.Builder
import org.dralavio.typemap.DefaultTypemapModel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

fun source(text: String) = Buffer().apply { writeString(text) }

fun rows(reader: DataReader): List<List<Any?>> {
    val rows = ArrayList<List<Any?>>()
    while (reader.hasMoreRow()) {
        reader.nextRow()
        val row = ArrayList<Any?>()
        while (reader.hasMoreColumn()) row.add(reader.nextColumn())
        rows.add(row)
    }
    return rows
}

class PerfectDataReaderTest {
    @Test
    fun readsTabTableWithColumnAndClassHeader() {
        // With only source and factory, the first line gives the names and the second gives the
        // types. "Integer" maps to Int::class, and "2" in a Double column reads as 2.0.
        val reader = PerfectDataReader(source("name\tprice\tcount\nString\tDouble\tInteger\napple\t1.5\t3\npear\t2\t4\n"),
                TokenizerFactory.tabDelimitedInstance)
        assertEquals(3, reader.columnCount)
        assertEquals(listOf("name", "price", "count"), (0..2).map { reader.getColumnName(it) })
        assertEquals(listOf(String::class, Double::class, Int::class), (0..2).map { reader.getClass(it) })
        assertEquals(listOf(listOf("apple", 1.5, 3), listOf("pear", 2.0, 4)), rows(reader))
        reader.close()
    }

    @Test
    fun keepsTheFirstLinesDelimiterAndQuotedValues() {
        // Each line meets ';' before any comma, so the comma in 1,5 stays inside the value, and
        // the quoted "a;b" stays whole.
        val reader = PerfectDataReader(source("name;price\nString;String\npear;1,5\n\"a;b\";2\n"),
                TokenizerFactory.commaDelimitedInstance)
        assertEquals(listOf(listOf("pear", "1,5"), listOf("a;b", "2")), rows(reader))
    }

    @Test
    fun findsAnUndeclaredClassHeader() {
        // With true, false the reader decides for itself whether the second line, here two type
        // names, is the class header.
        val found = PerfectDataReader(source("a\tb\nString\tInteger\nx1\t7\n"), TokenizerFactory.tabDelimitedInstance, true, false)
        assertTrue(found.isHasClassHeader)
        assertEquals(Int::class, found.getClass(1))
        assertEquals(listOf(listOf("x1", 7)), rows(found))

        // Here "x1" is no type name, so that line is data and every cell stays a String.
        val data = PerfectDataReader(source("a\tb\nx1\t7\ny2\t8\n"), TokenizerFactory.tabDelimitedInstance, true, false)
        assertFalse(data.isHasClassHeader)
        assertEquals(listOf(listOf("x1", "7"), listOf("y2", "8")), rows(data))

        // A type line narrower than the header is not taken as types and comes back as a row.
        val narrower = PerfectDataReader(source("a\tb\nString\n"), TokenizerFactory.tabDelimitedInstance, true, false)
        assertFalse(narrower.isHasClassHeader)
        assertEquals(listOf(listOf<Any?>("String")), rows(narrower))
    }

    @Test
    fun readsDataWithoutHeadersInFileOrder() {
        // With no headers, names run "Column 0", "Column 1", and the fifth argument types each
        // column.
        val reader = PerfectDataReader(source("1\t2\n3\t4\n5\t6\n"), TokenizerFactory.tabDelimitedInstance, false, false, "Integer")
        assertEquals(listOf("Column 0", "Column 1"), (0..1).map { reader.getColumnName(it) })
        assertEquals(Int::class, reader.getClass(1))
        assertEquals(listOf(listOf(1, 2), listOf(3, 4), listOf(5, 6)), rows(reader))
    }

    @Test
    fun readsSeveralColumnHeaderLines() {
        // 0 and Integer.MAX_VALUE bound the lines read, and 2 counts the column header lines, so
        // both a/b and x/y label the columns.
        val reader = PerfectDataReader(source("a\tb\nx\ty\nString\tInteger\nq\t1\n"), TokenizerFactory.tabDelimitedInstance,
                true, true, "String", 0, Integer.MAX_VALUE, 2, DefaultTypemapModel())
        val label = reader.getColumnName(1) as MultilineHeaderModel
        assertEquals(listOf("b", "y"), label.lines.toList())
        assertEquals(listOf(listOf("q", 1)), rows(reader))
    }

    @Test
    fun readsFromStartLineNumberToEndLineNumber() {
        val text = "skipped\nk\tv\nString\tInteger\na\t1\nb\t2\nc\t3\nd\t4\n"
        val part = PerfectDataReader(source(text), TokenizerFactory.tabDelimitedInstance, true, true, "String", 1, 4)
        assertEquals("k", part.getColumnName(0))
        assertEquals(listOf(listOf("a", 1), listOf("b", 2)), rows(part))

        val all = PerfectDataReader(source(text), TokenizerFactory.tabDelimitedInstance, true, true, "String", 1, Integer.MAX_VALUE)
        assertEquals(4, rows(all).size)
    }

    @Test
    fun ownBuildersTakePrecedence() {
        val upper = object : Builder<String> {
            override val name = "Upper"
            override val type = String::class
            override fun create(value: String?) = value!!.uppercase()
        }
        // The test expects column 0, though declared Integer, to read through the passed builder
        // as String, giving "Q".
        val reader = PerfectDataReader(source("a\tb\nInteger\tInteger\nq\t2\n"), TokenizerFactory.tabDelimitedInstance,
                true, true, "String", 0, Integer.MAX_VALUE, 1, DefaultTypemapModel(), upper)
        assertEquals(String::class, reader.getClass(0))
        assertEquals(listOf(listOf("Q", 2)), rows(reader))
    }

    @Test
    fun readsMissingAndBadValuesAsNullReportingTheFirstBadOne() {
        val err = ByteArrayOutputStream()
        val saved = System.err
        System.setErr(PrintStream(err, true))
        val read = try {
            rows(PerfectDataReader(source("a\tb\tc\nInteger\tInteger\tDouble\nNaN\tn.a.\t\nbad\t2\tworse\n"),
                    TokenizerFactory.tabDelimitedInstance))
        } finally {
            System.setErr(saved)
        }
        assertEquals(listOf(listOf(null, null, null), listOf(null, 2, null)), read)
        // Only the first bad value, "bad", is reported on standard error; the later "worse" must
        // not be.
        assertTrue(err.toString().contains("Incorrect value \"bad\" for type Integer"))
        assertFalse(err.toString().contains("worse"))
    }

    @Test
    fun stopsAtTheEndLine() {
        // "END" as the end line stops reading, so the row after it never appears.
        val factory = TokenizerFactory(CharMatcher.doubleQuoteMatcher, "END", CharMatcher.tabMatcher)
        val reader = PerfectDataReader(source("k\tv\nString\tInteger\nz\t9\nEND\nafter\t1\n"), factory)
        assertEquals(listOf(listOf("z", 9)), rows(reader))
    }

    @Test
    fun tokenizerSplitsOneLine() {
        val tabs = arrayOf(CharMatcher.tabMatcher)
        val quote = CharMatcher.doubleQuoteMatcher
        // Empty input and the end line both give -1. An empty line gives 0 tokens because split is
        // skipped.
        assertEquals(-1, UltimateTokenizer(source(""), quote, null, *tabs).size())
        assertEquals(-1, UltimateTokenizer(source("END\n"), quote, "END", *tabs).size())
        assertEquals(0, UltimateTokenizer(source("\n"), quote, null, *tabs).size())
        assertEquals(listOf("a", "", "b"), UltimateTokenizer(source("a\t\tb"), quote, null, *tabs).toList())
        // A trailing tab yields a trailing empty token.
        assertEquals(listOf("a", "b", ""), UltimateTokenizer(source("a\tb\t"), quote, null, *tabs).toList())
        // The doubled quotes each become one quote and the tab inside the quotes stays; the
        // closing quote and the next tab end the token.
        assertEquals(listOf("say \"hi\"\tthere", "x"),
                UltimateTokenizer(source("\"say \"\"hi\"\"\tthere\"\tx"), quote, null, *tabs).toList())

        val comma = SingleCharMatcher(',')
        val semicolon = SingleCharMatcher(';')
        // The comma is inside quotes, so ';' is the first delimiter met. From then on only ';'
        // splits, leaving "c,d" whole.
        val first = UltimateTokenizer(source("\"a,b\";c,d"), quote, null, comma, semicolon)
        assertEquals(listOf("a,b", "c,d"), first.toList())
        assertEquals(listOf(semicolon), first.getDelimeterMatchers().toList())
        assertEquals(listOf(comma, semicolon), UltimateTokenizer(source("abc"), quote, null, comma, semicolon).getDelimeterMatchers().toList())
    }
}
