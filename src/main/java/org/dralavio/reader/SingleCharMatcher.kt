/*
 * Matches only the one character given at construction.
 */
package org.dralavio.reader

class SingleCharMatcher(private val c: Char) : CharMatcher() {

    override fun isMatch(c: Char): Boolean {
        return this.c == c
    }

}
