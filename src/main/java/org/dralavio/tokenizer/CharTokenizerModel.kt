/*
 * Splits a string into tokens at one delimiter character, tab by default, and also serves them as
 * a Kotlin Iterator that forwards to hasMoreTokens and nextToken. All methods share the
 * currentPosition cursor. hasMoreTokens caches the position after one skipped delimiter in
 * newPosition, and the next nextToken call reuses it.
 */
package org.dralavio.tokenizer

import java.util.NoSuchElementException

class CharTokenizerModel(private val str: String, private var delimiter: Char, private val retDelims: Boolean) : TokenizerModel, Iterator<String> {
    private var currentPosition = 0
    /**
     * -1 means nothing is cached; nextToken resets it to this after each call.
     */
    private var newPosition = -1
    private val maxPosition = str.length
    private var delimsChanged = false
    /**
     * Always equals delimiter once setMaxDelimChar runs, so the c <= maxDelimChar test is only a
     * cheap prefilter before the equality check.
     */
    private var maxDelimChar = 0.toChar()


    init {
        setMaxDelimChar()
    }

    constructor(str: String, delim: Char) : this(str, delim, false)
    constructor(str: String) : this(str, delimiter = '\t', retDelims = false)

    private fun setMaxDelimChar() {
        maxDelimChar = delimiter
    }

    // Skips a single delimiter only, so adjacent delimiters yield empty tokens
    private fun skipDelimiters(startPos: Int): Int {
        var position = startPos
        if (position < maxPosition) {
            val c = str[position]
            if (delimiter == c) position++
        }
        return position
    }

    private fun scanToken(startPos: Int): Int {
        var position = startPos
        while (position < maxPosition) {
            val c = str[position]
            if (c <= maxDelimChar && delimiter == c) break
            position++
        }
        // An empty scan means a second delimiter sits at the cursor, and it becomes a token of its
        // own: "a,,b" gives "a", ",", "b".
        if (retDelims && startPos == position) {
            val c = str[position]
            if (c <= maxDelimChar && delimiter == c) position++
        }
        return position
    }

    override fun hasMoreTokens(): Boolean {
        newPosition = skipDelimiters(currentPosition)
        return newPosition < maxPosition
    }

    override fun nextToken(): String {
        // The cache is skipped after nextToken(delim) changes the delimiter.
        currentPosition = if (newPosition >= 0 && !delimsChanged) newPosition else skipDelimiters(currentPosition)
        delimsChanged = false
        newPosition = -1
        if (currentPosition >= maxPosition) {
            throw NoSuchElementException()
        }
        val start = currentPosition
        currentPosition = scanToken(currentPosition)
        return str.substring(start, currentPosition)
    }

    /**
     * The new delimiter stays in effect for all later calls.
     */
    fun nextToken(delim: Char): String {
        delimiter = delim
        delimsChanged = true
        setMaxDelimChar()
        return nextToken()
    }

    override fun hasNext(): Boolean {
        return hasMoreTokens()
    }

    override fun next(): String {
        return nextToken()
    }
    

    /**
     * Uses the same one-delimiter skip, so "a,,b" counts 3, while a leading or trailing delimiter
     * adds none; the cursor is not moved.
     */
    override fun countTokens(): Int {
        var count = 0
        var currpos = currentPosition
        while (currpos < maxPosition) {
            currpos = skipDelimiters(currpos)
            if (currpos >= maxPosition) break
            currpos = scanToken(currpos)
            count++
        }
        return count
    }
}
