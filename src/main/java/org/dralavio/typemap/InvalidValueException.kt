/*
 * Carries a message and a cause for a value that cannot be converted.
 */
package org.dralavio.typemap

class InvalidValueException : Exception {
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
