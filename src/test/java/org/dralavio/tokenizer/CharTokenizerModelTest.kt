/*
 * Checks CharTokenizerModel on single lines: empty tokens between delimiters, no token after a
 * trailing delimiter, an error past the end, and a delimiter switched for one call.
 */
package org.dralavio.tokenizer

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class CharTokenizerModelTest {
    @Test
    fun splitsOnOneDelimiter() {
        val tokens = CharTokenizerModel("a\t\tb")
        assertEquals(3, tokens.countTokens())
        assertEquals(listOf("a", "", "b"), tokens.asSequence().toList())

        val trailing = CharTokenizerModel("a\t")
        assertEquals(1, trailing.countTokens())
        assertEquals("a", trailing.nextToken())
        assertFalse(trailing.hasMoreTokens())
        assertFailsWith<NoSuchElementException> { trailing.nextToken() }

        val changed = CharTokenizerModel("a\tb,c")
        assertEquals("a", changed.nextToken())
        assertTrue(changed.hasMoreTokens())
        // Reading up to ',' starts right after "a", so the tab that followed it comes back inside
        // "\tb".
        assertEquals("\tb", changed.nextToken(','))
        assertEquals("c", changed.nextToken())
        assertEquals(0, changed.countTokens())
    }
}
