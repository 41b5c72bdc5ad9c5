/*
 * Converts Rect values to and from JSON objects holding four double properties: x, y, width and
 * height. fromJson reads names in any order into nullable locals, skips names it does not know,
 * and constructs the Rect only once the object is closed. toJson writes the same four names in the
 * order x, y, width, height. Both directions go through a single Double adapter taken from the
 * Moshi instance.
 */
package io.jalbetix.androidsdk.navigator

import java.io.IOException

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RectJsonAdapter constructor(moshi: Moshi) : JsonAdapter<Rect>() {

    /**
     * Each entry's index is the branch number in fromJson, so 0 to 3 must stay aligned with the x,
     * y, width and height branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("x", "y", "width", "height")

    /**
     * One adapter serves all four properties; a JSON integer such as 12 is read as 12.0.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "x")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Rect {
        var x_: Double? = null
        var y_: Double? = null
        var width_: Double? = null
        var height_: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // JSON null fails immediately with the property name and path, rather than leaving
                // x_ unset to be reported as missing later.
                0 -> x_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                1 -> y_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                2 -> width_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "width",
                    "width",
                    reader
                )
                3 -> height_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "height",
                    "height",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only here, after endObject, so an object that lacks height is
        // read to its end, including any unknown extras, before it fails.
        return Rect(
            x = x_ ?: throw Util.missingProperty("x", "x", reader),
            y = y_ ?: throw Util.missingProperty("y", "y", reader),
            width = width_ ?: throw Util.missingProperty("width", "width", reader),
            height = height_ ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Rect?) {
        // Null input throws instead of producing JSON null; wrapping with nullSafe() is how a
        // caller gets nullable output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        doubleAdapter.toJson(writer, value_.x)
        writer.name("y")
        doubleAdapter.toJson(writer, value_.y)
        writer.name("width")
        doubleAdapter.toJson(writer, value_.width)
        writer.name("height")
        doubleAdapter.toJson(writer, value_.height)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Rect)"
}
