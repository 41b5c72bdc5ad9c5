/*
 * Converts a Document.Format.Area, a rectangle of four doubles, to and from a JSON object. All
 * four of x, y, width and height are required. An explicit null fails as soon as it is read, and a
 * key that never appears fails after the object is closed. One double adapter serves all four
 * fields in both directions, and unknown keys are skipped.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.publications.model.Document.Format.Area
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("DEPRECATION")
class Document_Format_AreaJsonAdapter(moshi: Moshi) : JsonAdapter<Area>() {

    private val options = JsonReader.Options.of("x", "y", "width", "height")

    /**
     * Shared by y, width and height as well, despite the x label.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java,
        emptySet(),
        "x"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${"Document.Format.Area"})"

    override fun fromJson(reader: JsonReader): Area {
        var x: Double? = null
        var y: Double? = null
        var width: Double? = null
        var height: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    x = doubleAdapter.fromJson(reader)
                    // A JSON null throws immediately, so {"x": null, "x": 1} fails even though a
                    // later key would supply a value.
                    if (x == null) throw unexpectedNull("x", "x", reader)
                }
                1 -> {
                    y = doubleAdapter.fromJson(reader)
                    if (y == null) throw unexpectedNull("y", "y", reader)
                }
                2 -> {
                    width = doubleAdapter.fromJson(reader)
                    if (width == null) throw unexpectedNull("width", "width", reader)
                }
                3 -> {
                    height = doubleAdapter.fromJson(reader)
                    if (height == null) throw unexpectedNull("height", "height", reader)
                }
            }
        }
        // Missing coordinates are checked in the order x, y, width, height, so with both y and
        // height absent the error names y.
        reader.endObject()
        // Values are not range-checked, so a negative width or height read from JSON is kept as it
        // is.
        return Area(
            x = x ?: throw missingProperty("x", "x", reader),
            y = y ?: throw missingProperty("y", "y", reader),
            width = width ?: throw missingProperty("width", "width", reader),
            height = height ?: throw missingProperty("height", "height", reader))
    }

    /**
     * Passing null throws rather than writing JSON null; the nullSafe wrapper named in the message
     * is needed for nullable values.
     */
    override fun toJson(writer: JsonWriter, value: Area?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        doubleAdapter.toJson(writer, value.x)
        writer.name("y")
        doubleAdapter.toJson(writer, value.y)
        writer.name("width")
        doubleAdapter.toJson(writer, value.width)
        writer.name("height")
        doubleAdapter.toJson(writer, value.height)
        writer.endObject()
    }
}
