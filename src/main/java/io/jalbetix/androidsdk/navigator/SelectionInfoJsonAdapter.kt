/*
 * Converts SelectionInfo to and from a JSON object with five required properties: content, rects,
 * start, end and highlights. Reading matches each name to an index, passes its value to the
 * adapter for that property's type and holds the result in a nullable local. After the object
 * closes, every local must be set, or construction fails with the missing name. Writing emits the
 * five names in a fixed order. The nested shapes of the Rect elements, both Locators and the
 * strings come from adapters Moshi returns at construction.
 */
package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator

import java.io.IOException

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class SelectionInfoJsonAdapter constructor(moshi: Moshi) : JsonAdapter<SelectionInfo>() {

    /**
     * Index order 0 to 4 matches the when branches; start and end are separate entries even though
     * one adapter serves both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("content", "rects", "start", "end", "highlights")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")
    private val listOfRectAdapter = moshi.adapter<List<Rect>>(Types.newParameterizedType(List::class.java, Rect::class.java), emptySet(), "rects")
    /**
     * One Locator adapter reads and writes both start and end, so the two always share a format.
     */
    private val locatorAdapter: JsonAdapter<Locator> = moshi.adapter(Locator::class.java, emptySet(), "start")
    /**
     * This is separate from stringAdapter because highlights is a JSON array of strings, not a
     * single string.
     */
    private val listOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "highlights")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SelectionInfo {
        var content_: String? = null
        var rects_: List<Rect>? = null
        var start_: Locator? = null
        var end_: Locator? = null
        var highlights_: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty string is a valid content value; only JSON null throws here.
                0 -> content_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "content", "content", reader
                )
                1 -> rects_ = listOfRectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "rects", "rects", reader
                )
                2 -> start_ = locatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "start",
                    "start",
                    reader
                )
                3 -> end_ = locatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "end",
                    "end",
                    reader
                )
                // highlights may be an empty array; JSON null for the whole array throws.
                4 -> highlights_ = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "highlights", "highlights", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in constructor-argument order, so an object missing both start and highlights
        // reports start first.
        return SelectionInfo(
            content = content_ ?: throw Util.missingProperty("content", "content", reader),
            rects = rects_ ?: throw Util.missingProperty("rects", "rects", reader),
            start = start_ ?: throw Util.missingProperty("start", "start", reader),
            end = end_ ?: throw Util.missingProperty("end", "end", reader),
            highlights = highlights_ ?: throw Util.missingProperty("highlights", "highlights", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SelectionInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("rects")
        listOfRectAdapter.toJson(writer, value_.rects)
        writer.name("start")
        locatorAdapter.toJson(writer, value_.start)
        writer.name("end")
        locatorAdapter.toJson(writer, value_.end)
        writer.name("highlights")
        // Written last, matching the order of the options table, although readers of this adapter
        // accept any key order.
        listOfStringAdapter.toJson(writer, value_.highlights)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SelectionInfo)"
}
