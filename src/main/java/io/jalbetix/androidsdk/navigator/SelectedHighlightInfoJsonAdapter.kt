/*
 * Converts SelectedHighlightInfo to and from a JSON object with a touchPoint object and a
 * highlights array. The nested parts go to adapters resolved from Moshi at construction: a Rect
 * adapter for touchPoint and a List<Highlight> adapter for highlights. The Rect format therefore
 * comes from whatever adapter Moshi supplies for Rect, and each Highlight element from the adapter
 * Moshi supplies for that type. Both properties must be present and non-null, and unknown names
 * are skipped.
 */
package io.jalbetix.androidsdk.navigator

import java.io.IOException

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class SelectedHighlightInfoJsonAdapter constructor(moshi: Moshi) :
    JsonAdapter<SelectedHighlightInfo>() {

    /**
     * Index 0 maps to touchPoint and 1 to highlights in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("touchPoint", "highlights")

    private val rectAdapter: JsonAdapter<Rect> = moshi.adapter(Rect::class.java, emptySet(), "touchPoint")
    /**
     * Built from a parameterized List<Highlight> type, so Moshi returns a collection adapter that
     * reads a JSON array element by element.
     */
    private val listOfHighlightAdapter =
        moshi.adapter<List<Highlight>>(Types.newParameterizedType(List::class.java, Highlight::class.java), emptySet(), "highlights")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SelectedHighlightInfo {
        var touchPoint_: Rect? = null
        var highlights_: List<Highlight>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> touchPoint_ = rectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "touchPoint", "touchPoint", reader
                )
                // An empty array [] is accepted and gives an empty list; only JSON null or a
                // missing key makes the read fail.
                1 -> highlights_ = listOfHighlightAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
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
        // Both checks run after the object is closed, so a missing touchPoint is reported even if
        // highlights came first.
        return SelectedHighlightInfo(
            touchPoint = touchPoint_ ?: throw Util.missingProperty(
                "touchPoint", "touchPoint", reader
            ),
            highlights = highlights_ ?: throw Util.missingProperty(
                "highlights", "highlights", reader
            )
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SelectedHighlightInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("touchPoint")
        rectAdapter.toJson(writer, value_.touchPoint)
        writer.name("highlights")
        listOfHighlightAdapter.toJson(writer, value_.highlights)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SelectedHighlightInfo)"
}
