/*
 * Reads delimited text from a kotlinx.io Source as typed cells. The constructor skips
 * startLineNumber lines and reads the column header lines. It then reads, or probes for, one class
 * header line and resolves a Builder per column from the TypemapModel. A probed line that is not a
 * class header is kept in second and becomes the first data row. Callers then repeat hasMoreRow,
 * nextRow and hasMoreColumn/nextColumn: hasMoreRow reads a line ahead into next, nextRow makes it
 * current, and nextColumn converts each token with its column's builder.
 */
package org.dralavio.reader

import com.macrofocus.common.logging.Logging

import java.io.IOException

import kotlin.reflect.KClass

import kotlinx.io.Source
import kotlinx.io.readLine

import org.dralavio.typemap.Builder
import org.dralavio.typemap.DefaultTypemapModel
import org.dralavio.typemap.InvalidValueException
import org.dralavio.typemap.TypemapModel

class PerfectDataReader : DataReader {
    /**
     * True when the caller declared the class header or the constructor's probe detected one.
     */
    override var isHasClassHeader: Boolean = false
    private var labels: Array<Any?> = arrayOf()
    private var classes: Array<KClass<*>?> = arrayOf()
    /**
     * Builders passed to the constructor keep their slots; only empty slots get the builder named
     * by the class header or className.
     */
    private var builders: Array<Builder<*>?>? = null

    override var columnCount: Int = 0

    private var source: Source? = null

    private val tokenizerFactory: TokenizerFactory

    private var current: Tokenizer? = null
    private var currentIterator: Iterator<String>? = null

    /**
     * Line read while probing for a class header that turned out to be data; nextRow hands it out
     * first and then clears it.
     */
    private var second: Tokenizer? = null
    private var next: Tokenizer? = null

    override var row: Int = 0
        private set

    private val startLineNumber: Int
    private val endLineNumber: Int

    private var token: String? = null

    override var column: Int = 0
        private set

    override val rowCount: Int = -1

    /**
     * Set on the first conversion failure, so later failures become null without being reported.
     */
    private var exceptionThrown = false

    // Tokens that are read as missing values
    private val nullStrings = hashSetOf<String>("", "n.a.", "N/A", "x", "NaN", "---", "Infinity", "-Infinity", "NULL", "#VALUE!", "#N/A")

    /**
     * The number of input lines read so far, skipped and header lines included, so that it is the
     * number of the next line to read.
     */
    override var lineNumber: Int = 0
        private set

    /**
     * Expects both a column header and a class header, with String as the fallback class name.
     */
    constructor(reader: Source?, tokenizerFactory: TokenizerFactory) : this(reader,
            tokenizerFactory, true, true, "String")

    @JvmOverloads
    constructor(reader: Source?, tokenizerFactory: TokenizerFactory,
                hasColumnHeader: Boolean, hasClassHeader: Boolean,
                className: String? = "String") : this(reader, tokenizerFactory,
            hasColumnHeader, hasClassHeader, className, 0, Integer.MAX_VALUE)

    constructor(reader: Source?, tokenizerFactory: TokenizerFactory,
                hasColumnHeader: Boolean, hasClassHeader: Boolean, className: String?,
                startLineNumber: Int, endLineNumber: Int) : this(reader, tokenizerFactory,
            hasColumnHeader, hasClassHeader, className, startLineNumber, endLineNumber, 1, DefaultTypemapModel())

    constructor(reader: Source?, tokenizerFactory: TokenizerFactory,
                hasColumnHeader: Boolean, hasClassHeader: Boolean, className: String?,
                startLineNumber: Int, endLineNumber: Int, columnHeaderLines: Int,
                typemapModel: TypemapModel, vararg builders: Builder<*>) {

        // A null reader fails here with a NullPointerException.
        this.source = reader!!
        var hasClassHeader = hasClassHeader

        this.startLineNumber = startLineNumber
        this.endLineNumber = endLineNumber
        this.tokenizerFactory = tokenizerFactory
        try {
            var skippedLines = 0
            // Discards startLineNumber lines before any header and counts them in lineNumber.
            while (skippedLines < startLineNumber) {
                source!!.readLine()
                skippedLines++
                lineNumber++
            }

            val columnHeader = arrayOfNulls<Tokenizer>(columnHeaderLines)
            var classHeader: Tokenizer? = null
            var firstLine: Tokenizer? = null
            if (hasColumnHeader) {
                for (l in 0..columnHeaderLines - 1) {
                    if (firstLine == null) {
                        firstLine = tokenizerFactory.createTokenizer(source!!)
                        columnHeader[l] = firstLine
                    } else {
                        columnHeader[l] = tokenizerFactory.createTokenizer(source!!)
                    }
                    lineNumber++
                }
            }
            if (hasClassHeader == false) {
                // Probe: the line counts as known when every non-null token names a builder in
                // typemapModel.
                val secondLine = tokenizerFactory.createTokenizer(source!!)
                var known = true
                for (token in secondLine) {
                    if (token != null && typemapModel.findBuilder(token) == null) {
                        known = false
                        break
                    }
                }

                // The line is a class header only if it matches the column header width and names known types
                if (hasColumnHeader && columnHeader[0]!!.size() != secondLine.size()) {
                    // A width that differs from the column header's means the line is data, even
                    // if every token names a type.
                    this.second = secondLine
                } else if (known) {
                    hasClassHeader = true
                    classHeader = secondLine
                } else {
                    this.second = secondLine
                }
            } else {
                classHeader = tokenizerFactory.createTokenizer(source!!)
            }
            // The probed or declared class header line, counted as read even when kept as data.
            lineNumber++

            val classHeaderIterator = if (classHeader != null) classHeader!!.iterator() else null
            isHasClassHeader = hasClassHeader
            if (hasColumnHeader && hasClassHeader) {
                // Each pass overwrites columnCount, so the result is the last header line's width
                // capped by the class header's width.
                for (l in 0..columnHeaderLines - 1) {
                    this.columnCount = Math.min(columnHeader[l]!!.size(), classHeader!!.size())
                }
            } else if (hasColumnHeader) {
                // Starting at Integer.MAX_VALUE lets the minimum over all header lines win; for
                // example, widths 4 and 3 give 3.
                this.columnCount = Integer.MAX_VALUE
                for (l in 0..columnHeaderLines - 1) {
                    this.columnCount = Math.min(columnHeader[l]!!.size(), this.columnCount)
                }
            } else if (hasClassHeader) {
                this.columnCount = classHeader!!.size()
            } else {
                // With no headers, the probed line gives the width, and the first nextRow returns it.
                this.columnCount = this.second!!.size()
            }

            // With a column header, this replaces the width found above with the position of the
            // first line's last non-null token plus one. For example, tokens a, b, null give 2,
            // and the class header width no longer caps it.
            if (firstLine != null) {
                var iLastValidColumnNumber = -1

                var col = -1

                for (token in firstLine) {
                    col++
                    if (token != null) {
                        iLastValidColumnNumber = col
                    }
                }

                columnCount = iLastValidColumnNumber + 1
            }


            labels = arrayOfNulls(columnCount)
            classes = arrayOfNulls(columnCount)
            this.builders = arrayOfNulls<Builder<*>>(columnCount)
            // Preset builders fill the first slots by position, so there must be no more of them
            // than there are columns.
            for (i in builders.indices) {
                this.builders!![i] = builders[i]
            }

            val columnHeaderIterator = arrayOfNulls<Iterator<String>>(columnHeader.size)
            for (i in columnHeader.indices) {
                columnHeaderIterator[i] = columnHeader[i]?.iterator()
            }
            // The header iterators advance together, one token per column, so each header line
            // needs at least columnCount tokens.
            for (i in 0..columnCount - 1) {
                var token: String
                // One header line gives a plain string label, several give a MultilineHeaderModel
                // of this column's token from each line, and no header gives "Column 0", "Column
                // 1" and so on.
                if (hasColumnHeader) {
                    if (columnHeaderLines == 1) {
                        token = columnHeaderIterator[0]!!.next()
                        labels[i] = token
                    } else {
                        val s = arrayOfNulls<String>(columnHeaderLines)
                        for (l in 0..columnHeaderLines - 1) {
                            token = columnHeaderIterator[l]!!.next()
                            s[l] = token
                        }
                        labels[i] = MultilineHeaderModel(s)
                    }
                } else {
                    labels[i] = "Column $i"
                }

                // A missing class header falls back to className, and a null name falls back to
                // "String".
                val c: String? = if (hasClassHeader) classHeaderIterator!!.next() else className

                // A failed lookup is logged and leaves classes[i] null.
                try {
                    val builder = if (c == null) typemapModel.getBuilder("String") else typemapModel.getBuilder(c)
                    if (this.builders!![i] == null) {
                        this.builders!![i] = builder
                    }

                    classes[i] = this.builders!![i]!!.type
                } catch (e: Exception) {
                    Logging.getInstance().process(e)
                }

            }
        } catch (e: IOException) {
            Logging.getInstance().process(e)
            this.columnCount = 0
            labels = arrayOfNulls(0)
            classes = arrayOfNulls(0)
        }

        // Both start at -1, so the first nextRow gives row 0 and the first nextColumn of each row
        // gives column 0.
        row = -1
        column = -1
    }


    override fun getColumnName(column: Int): Any? {
        return labels[column]
    }

    override fun getClass(column: Int): KClass<*>? {
        return classes[column]
    }

    /**
     * Rows come in this order: the probed non-class line, then the line that hasMoreRow read ahead
     * into next.
     */
    override fun nextRow() {
        if (second != null) {
            current = second
            currentIterator = current!!.iterator()
            second = null
        } else {
            current = next
            // Relies on a preceding hasMoreRow call to fill next. Without it, the first call
            // throws, and a later call replays the previous line.
            currentIterator = current!!.iterator()

        }
        row++
        column = -1
    }

    /**
     * Callers check hasMoreColumn first, because the iterator is advanced here without a check.
     */
    override fun nextColumn(): Any? {
        var value: Any? = null
        column++
        token = currentIterator!!.next()
        // A null token or any listed missing-value string, such as "N/A" or "", gives null without
        // calling a builder.
        if (token != null && !nullStrings.contains(token)) {
            try {
                value = builders!![column]!!.create(token!!)
            } catch (e: Exception) {
                // Only the first failure is reported, as an InvalidValueException such as
                // Incorrect value "abc" for type <builder name>. It is rethrown inside a
                // RuntimeException when Logging's process returns true; otherwise the cell is
                // null.
                if (!exceptionThrown) {
                    exceptionThrown = true
                    var message = "Incorrect value \"" + token!! + "\""
                    if (builders != null && builders!![column] != null) {
                        message += " for type " + builders!![column]!!.name
                    }
                    val invalidValueException = InvalidValueException(message, e)

                    if (Logging.getInstance().process(invalidValueException)) {
                        throw RuntimeException(invalidValueException)
                    }
                } else {
                    value = null
                }
            }

        } else {
            value = null
        }

        return value
    }

    /**
     * Each call made while second is empty reads one more line and advances lineNumber, so it is
     * called exactly once before each nextRow.
     */
    override fun hasMoreRow(): Boolean {
        try {

            // endLineNumber is the inclusive 0-based index of the last line read. With two header
            // lines and endLineNumber 5, lineNumber is 2, 3, 4 and 5 before the reads, which gives
            // four data lines.
            if (lineNumber <= endLineNumber) {
                if (second != null) {
                    return true
                } else if (current == null || current!!.size() > 0) {
                    next = tokenizerFactory.createTokenizer(source!!)
                    lineNumber++
                    return next!!.size() >= 0
                } else if (tokenizerFactory.endLine == null) {
                    next = tokenizerFactory.createTokenizer(source!!)
                    lineNumber++
                    return next!!.size() >= 0
                } else {
                    return false
                }
            } else {
                return false

            }
        } catch (e: IOException) {
            // A read error is logged and ends the iteration instead of propagating.
            Logging.getInstance().process(e)
            return false
        }

    }

    override fun hasMoreColumn(): Boolean {
        try {
            // False before the first nextRow, since current is still null.
            return if (current != null && currentIterator!!.hasNext()) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            // An iterator failure is logged with the current row and column and reported as no
            // more columns.
            Logging.getInstance().process(Exception("Row:" + row + ", column:" + column, e))
        }

        return false
    }

    override fun close() {
        try {
            // Closes the source given to the constructor; an IOException is only logged.
            source!!.close()
        } catch (e: IOException) {
            Logging.getInstance().process(e)
        }

    }
}
