/*
 * Converts TapLocation to and from a JSON object with two double properties, x and y, through one
 * shared Double adapter. Reading accepts the keys in any order, skips unknown names and builds the
 * value only once both coordinates have been seen. Writing always emits x, then y.
 */
package io.jalbetix.androidsdk.navigator

import java.io.IOException

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class TapLocationJsonAdapter constructor(moshi: Moshi) : JsonAdapter<TapLocation>() {

    private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "x")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TapLocation {
        // Example: for {"y":4,"x":2.5,"z":true}, the loop leaves x_ = 2.5 and y_ = 4.0, and z is
        // skipped.
        var x_: Double? = null
        var y_: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> x_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                1 -> y_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"x":1} alone fails here with y reported missing; {"x":1,"y":null} fails earlier, inside
        // the loop.
        return TapLocation(
            x = x_ ?: throw Util.missingProperty("x", "x", reader),
            y = y_ ?: throw Util.missingProperty("y", "y", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: TapLocation?) {
        // Null input throws rather than writing JSON null; nullSafe() wrapping is needed for
        // nullable output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        doubleAdapter.toJson(writer, value_.x)
        writer.name("y")
        doubleAdapter.toJson(writer, value_.y)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TapLocation)"
}
