/*
 * Converts a Document.Format to and from JSON, and every one of its four fields is optional.
 * fromJson fills locals in whatever key order arrives, skips keys it does not know, and builds the
 * Format after endObject with no presence check. So an empty object {} yields a Format of all
 * nulls. toJson writes the four names in a fixed order through the same nested adapters.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.publications.model.Document.Format
import com.evsanor.pressreader.android.publications.model.Document.Format.Page
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("DEPRECATION")
class Document_FormatJsonAdapter(moshi: Moshi) : JsonAdapter<Format>() {

    /**
     * Positions 0 to 3 match the when branches in fromJson, so the order of these names and of the
     * branches must change together.
     */
    private val options = JsonReader.Options.of("contentType", "contentId", "contentLength", "pages")

    /**
     * Reused for both contentType and contentId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "contentType"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "contentLength"
    )

    private val nullableListOfNullablePageAdapter: JsonAdapter<List<Page>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Page::class.java
            ),
            emptySet(),
            "pages"
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"Document.Format"})"

    override fun fromJson(reader: JsonReader): Format {
        var contentType: String? = null
        var contentId: String? = null
        var contentLength: Int? = null
        var pages: List<Page>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> contentType = nullableStringAdapter.fromJson(reader)
                1 -> contentId = nullableStringAdapter.fromJson(reader)
                2 -> contentLength = nullableIntAdapter.fromJson(reader)
                // An absent pages key and a null one both end as null, so a caller cannot tell
                // them apart; an empty array gives an empty list.
                3 -> pages = nullableListOfNullablePageAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Format(
            contentType = contentType,
            contentId = contentId,
            contentLength = contentLength,
            pages = pages
        )
    }

    /**
     * A null Format throws instead of writing JSON null; callers that may pass null need the
     * nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value: Format?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentType")
        nullableStringAdapter.toJson(writer, value.contentType)
        writer.name("contentId")
        nullableStringAdapter.toJson(writer, value.contentId)
        writer.name("contentLength")
        nullableIntAdapter.toJson(writer, value.contentLength)
        writer.name("pages")
        nullableListOfNullablePageAdapter.toJson(writer, value.pages)
        writer.endObject()
    }
}
