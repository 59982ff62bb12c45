/*
 * Creates an UltimateTokenizer for each line read from a Source, sharing a quote matcher, an
 * optional end-line marker and a delimiter list. It also offers ready-made tab-delimited and
 * comma-or-semicolon presets.
 */
package org.dralavio.reader

import java.io.IOException

import kotlinx.io.Source

class TokenizerFactory(private val quote: CharMatcher, val endLine: String?,
                       vararg tdelimiters: CharMatcher) {

    private var delimiters:Array<CharMatcher>

    init {
        this.delimiters = arrayOf(*tdelimiters)
    }

    @Throws(IOException::class)
    fun createTokenizer(reader: Source?): Tokenizer {
        val tokenizer = UltimateTokenizer(reader!!, quote, endLine, *delimiters)
        // Later lines use the delimiter matchers that the last tokenizer reports, so delimiters
        // carry over between lines and between sources that share this factory.
        delimiters = tokenizer.getDelimeterMatchers()
        return tokenizer
    }

    companion object {

        val commaMatchers: Array<CharMatcher> = arrayOf(SingleCharMatcher(','), SingleCharMatcher(';'))

        /**
         * Each access builds a new factory, so delimiter state is not shared between uses.
         */
        val tabDelimitedInstance: TokenizerFactory
            get() = TokenizerFactory(CharMatcher.doubleQuoteMatcher, null, CharMatcher.tabMatcher)

        val commaDelimitedInstance: TokenizerFactory
            get() = TokenizerFactory(CharMatcher.doubleQuoteMatcher, null,*commaMatchers)
    }
}
