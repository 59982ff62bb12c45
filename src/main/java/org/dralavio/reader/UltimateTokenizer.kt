package org.dralavio.reader

import kotlinx.io.Source
import kotlinx.io.readLine

/**
 * One line of input split on its delimiters. A token that begins with the quote runs to its
 * closing quote, and a doubled quote inside it stands for one quote. At the end of input, and at
 * a line equal to endLine, there are no tokens and size() is -1.
 */
class UltimateTokenizer(reader: Source, private val quote: CharMatcher, endLine: String?,
                        vararg delimiters: CharMatcher) : Tokenizer {
    private val tokens = ArrayList<String>()
    private var delimiters: Array<out CharMatcher> = delimiters
    private val size: Int

    init {
        val line = reader.readLine()
        if (line == null || line == endLine) {
            size = -1
        } else {
            if (line.isNotEmpty()) split(line)
            size = tokens.size
        }
    }

    private fun split(line: String) {
        val token = StringBuilder()
        var start = 0
        var quoted = false
        var i = 0
        while (i < line.length) {
            val c = line[i]
            if (quoted) {
                if (!quote.isMatch(c)) {
                    token.append(c)
                } else if (i + 1 < line.length && quote.isMatch(line[i + 1])) {
                    token.append(c)
                    i++
                } else {
                    quoted = false
                }
            } else if (i == start && quote.isMatch(c)) {
                quoted = true
            } else {
                val delimiter = delimiters.firstOrNull { it.isMatch(c) }
                if (delimiter == null) {
                    token.append(c)
                } else {
                    // The first delimiter found is the only one for the rest of the line.
                    delimiters = arrayOf(delimiter)
                    tokens.add(token.toString())
                    token.setLength(0)
                    start = i + 1
                }
            }
            i++
        }
        tokens.add(token.toString())
    }

    /**
     * The delimiter that this line uses first, alone, or all of them when it uses none.
     */
    fun getDelimeterMatchers(): Array<CharMatcher> {
        return arrayOf(*delimiters)
    }

    override fun size(): Int {
        return size
    }

    override fun iterator(): Iterator<String> {
        return tokens.iterator()
    }
}
