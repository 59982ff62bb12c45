/*
 * Abstract single-character predicate, with shared matchers for tab, comma or semicolon, and
 * double quote.
 */
package org.dralavio.reader

abstract class CharMatcher {
    abstract fun isMatch(c: Char): Boolean

    companion object {

        val tabMatcher: CharMatcher = SingleCharMatcher('\t')

        val commaMatcher: CharMatcher = MultiCharMatcher(",;")


        val doubleQuoteMatcher: CharMatcher = SingleCharMatcher('\"')
    }
}
