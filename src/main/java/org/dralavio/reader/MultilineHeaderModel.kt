package org.dralavio.reader

/**
 * One column's label from several column header lines, top line first.
 */
class MultilineHeaderModel(val lines: Array<String?>) : HeaderModel {
    override fun toString(): String {
        return lines.joinToString(" ")
    }
}
