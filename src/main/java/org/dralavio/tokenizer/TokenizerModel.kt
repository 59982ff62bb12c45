/*
 * Reads tokens from a source one at a time and counts those left.
 */
package org.dralavio.tokenizer

interface TokenizerModel {
    fun nextToken(): String?
    fun hasMoreTokens(): Boolean
    fun countTokens(): Int
}
