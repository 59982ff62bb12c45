/*
 * Matches a character equal to any in the given set by scanning it in order, so an empty set
 * matches nothing.
 */
package org.dralavio.reader

class MultiCharMatcher(private val c: CharArray) : CharMatcher() {

    constructor(s: String) : this(s.toCharArray())

    override fun isMatch(c: Char): Boolean {
        for (ch in this.c) {
            if (ch == c) return true
        }
        return false
    }
}
