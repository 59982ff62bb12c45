/*
 * Checks DefaultTypemapModel's lookups between type names, builders and classes, and what each of
 * the nine builders makes of the same text.
 */
package org.dralavio.typemap

import java.math.BigDecimal
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class DefaultTypemapModelTest {
    private val model = DefaultTypemapModel()

    @Test
    fun mapsTypeNamesBuildersAndClasses() {
        assertEquals(Long::class, model.getBuilder("Long")!!.type)
        // A bracketed pattern after the name still finds the Integer builder, which reads "1234"
        // as 1234.
        assertEquals(1234, model.getBuilder("Integer[#,##0]")!!.create("1234"))
        assertEquals("BigDecimal", model.getBuilderByClass(BigDecimal::class)!!.name)
        assertEquals("Integer", model.getType(Int::class))
        assertEquals(Boolean::class, model.getClass("Boolean"))
        assertEquals(9, model.getTypeCount())
        assertEquals(listOf("Double", "Float", "Long", "Integer", "Short", "Byte", "BigDecimal", "Boolean", "String"),
                (0 until model.getTypeCount()).map { model.getType(it) })
        // A name outside the nine gives null from findBuilder.
        assertNull(model.findBuilder("Date"))
    }

    @Test
    fun convertsTextWithTheNineBuilders() {
        val values = listOf("Double" to 4.25, "Float" to 4.25f, "Long" to 4L, "Integer" to 4, "Short" to 4.toShort(),
                "Byte" to 4.toByte(), "BigDecimal" to BigDecimal("4.25"), "String" to " 4.25")
        // After trimming, the four whole-number types cut " 4.25" to 4. The String builder keeps
        // the leading space.
        for ((type, value) in values) assertEquals(value, model.getBuilder(type)!!.create(" 4.25"), type)
        assertEquals(false, model.getBuilder("Boolean")!!.create("FALSE"))
        assertEquals(true, model.getBuilder("Boolean")!!.create("True"))
    }

    @Test
    fun numberBuildersTruncateReadMarkersAsNullAndRefuseBadText() {
        // Truncation goes toward zero, so -3.7 gives -3, not -4.
        assertEquals(-3L, model.getBuilder("Long")!!.create("-3.7"))
        for (type in listOf("Double", "Long", "Integer", "BigDecimal", "Boolean")) {
            for (missing in listOf(null, " ", "n.a.", "k.A.")) assertNull(model.getBuilder(type)!!.create(missing), type)
            assertFailsWith<Exception>(type) { model.getBuilder(type)!!.create("abc") }
        }
        // 300 is past the Byte maximum of 127, so parsing throws.
        assertFailsWith<NumberFormatException> { model.getBuilder("Byte")!!.create("300") }
        assertEquals("k.A.", model.getBuilder("String")!!.create("k.A."))
        // The String builder keeps "k.A." as text but still reads "n.a." as null.
        assertNull(model.getBuilder("String")!!.create("n.a."))
    }
}
