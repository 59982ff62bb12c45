// Stand-in for the maker's Logging, which is not to be had here: it has only what
// PerfectDataReader calls, and writes each throwable to standard error.
package com.macrofocus.common.logging

class Logging private constructor() {
    /**
     * Returns false, so that the caller goes on.
     */
    fun process(e: Throwable): Boolean {
        e.printStackTrace()
        return false
    }

    companion object {
        private val instance = Logging()

        fun getInstance(): Logging = instance
    }
}
