/*
 * Converts Position values to and from JSON objects with four integer properties: y, height, x and
 * width. Reading walks the object once and matches each name against a prebuilt option table. Each
 * value is kept in a nullable local, and the Position is built only after the closing brace, so
 * keys may come in any order. Writing emits the same four names in a fixed order through one Int
 * adapter taken from the Moshi instance given to the constructor.
 */
package io.jalbetix.androidsdk.navigator

import java.io.IOException

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class PositionJsonAdapter constructor(moshi: Moshi) : JsonAdapter<Position>() {

    /**
     * The position in this list is the index selectName returns: 0 is y, 1 height, 2 x, 3 width.
     * Reordering it without changing the when branches in fromJson would store values in the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("y", "height", "x", "width")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "y")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Position {
        // Null here means the key has not been seen yet; a later duplicate key overwrites the
        // earlier one, so {"x":1,"x":2} yields x = 2.
        var y_: Int? = null
        var height_: Int? = null
        var x_: Int? = null
        var width_: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, naming the property and the reader path,
                // instead of being treated as absent.
                0 -> y_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                1 -> height_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "height", "height", reader
                )
                2 -> x_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                3 -> width_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "width",
                    "width",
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
        // A property absent from the object fails only here, after the whole object has been
        // consumed, while an explicit null has already failed inside the loop.
        return Position(
            y = y_ ?: throw Util.missingProperty("y", "y", reader),
            height = height_ ?: throw Util.missingProperty("height", "height", reader),
            x = x_ ?: throw Util.missingProperty("x", "x", reader),
            width = width_ ?: throw Util.missingProperty("width", "width", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Position?) {
        // Null is rejected rather than written as JSON null; callers who need nulls wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("y")
        intAdapter.toJson(writer, value_.y)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("x")
        intAdapter.toJson(writer, value_.x)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Position)"
}
