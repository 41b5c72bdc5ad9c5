/*
 * Converts Highlight to and from a JSON object with an id string and a list of Rect, using the
 * list adapter that Moshi supplies for Rect. Both fields are required. A JSON null raises
 * unexpectedNull while reading, and a key still missing when the object ends raises
 * missingProperty. Unknown keys are skipped. No reflective constructor is needed, because neither
 * property has a default.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class HighlightJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Highlight>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rects")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val listOfRectAdapter: JsonAdapter<List<Rect>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Rect::class.java),
            emptySet(), "rects")

    override fun fromJson(reader: JsonReader): Highlight {
        var id: String? = null
        var rects: List<Rect>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Throws at once on an explicit null, before any later key is read.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    rects = listOfRectAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rects",
                            "rects", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in order, so when both keys are absent the error names id.
        return Highlight(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                rects = rects ?: throw Util.missingProperty("rects", "rects", reader)
        )
    }

    /**
     * Both names are always written, in the same order as the options list.
     */
    override fun toJson(writer: JsonWriter, value_: Highlight?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("rects")
        listOfRectAdapter.toJson(writer, value_.rects)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Highlight)"
}
