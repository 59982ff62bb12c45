/*
 * Abstract predicate over a nullable string, decided by each subclass.
 */
package org.dralavio.reader

abstract class StringMatcher {
    abstract fun isMatch(s: String?): Boolean
}
