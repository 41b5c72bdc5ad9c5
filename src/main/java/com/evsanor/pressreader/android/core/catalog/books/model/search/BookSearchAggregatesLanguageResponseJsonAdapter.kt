/*
 * Converts one language aggregate entry between JSON and BookSearchAggregatesLanguageResponse, and
 * hands the nested data object to the adapter Moshi supplies for
 * BookSearchAggregatesLanguageDataResponse. id, count and data are all required: an explicit null
 * fails inside the loop, and a missing key fails after it. Unknown keys are skipped. toJson writes
 * the three fields back in the order id, count, data.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BookSearchAggregatesLanguageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BookSearchAggregatesLanguageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "count", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * count is read through the Int adapter, so a JSON value that cannot be represented exactly as
     * an int makes that adapter throw instead of being truncated.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")
    private val dataResponseAdapter: JsonAdapter<BookSearchAggregatesLanguageDataResponse> = moshi.adapter(BookSearchAggregatesLanguageDataResponse::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): BookSearchAggregatesLanguageResponse {
        var id: String? = null
        var count: Int? = null
        var data: BookSearchAggregatesLanguageDataResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> count = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                // The data adapter reads the whole nested object. A null result, which comes from
                // a JSON null, throws under the name data_, while the JSON key stays data.
                2 -> data = this.dataResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BookSearchAggregatesLanguageResponse(
                id ?: throw Util.missingProperty("id", "id", reader),
                count ?: throw Util.missingProperty("count", "count", reader),
                data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesLanguageResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("count")
        this.intAdapter.toJson(writer, value.count)
        writer.name("data")
        this.dataResponseAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookSearchAggregatesLanguageResponse)"
}
