/*
 * Iterable sequence of string tokens with a size() count.
 */
package org.dralavio.reader

interface Tokenizer : Iterable<String> {
    fun size(): Int
}
