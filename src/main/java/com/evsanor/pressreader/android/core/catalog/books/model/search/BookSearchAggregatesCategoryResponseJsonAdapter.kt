/*
 * Converts BookSearchAggregatesCategoryResponse to and from a JSON object with keys id, count and
 * data. No property has a default, so fromJson needs no bitmask or reflection. It collects each
 * key into a local, then calls the constructor, throwing if any key was missing or held null. The
 * data value is handled by the adapter Moshi supplies for the category data type, and toJson
 * writes the three keys in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookSearchAggregatesCategoryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSearchAggregatesCategoryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "count", "data")

    /**
     * One int adapter serves both id and count.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val dataResponseAdapter: JsonAdapter<BookSearchAggregatesCategoryDataResponse> =
        moshi.adapter(
            BookSearchAggregatesCategoryDataResponse::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): BookSearchAggregatesCategoryResponse {
        var id: Int? = null
        var count: Int? = null
        var data: BookSearchAggregatesCategoryDataResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> count = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("count", "count", reader)
                // Error messages name the property data_ while the JSON key stays data.
                2 -> data = dataResponseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are caught only here, after the whole object is consumed; a repeated key
        // simply keeps the last value read.
        return BookSearchAggregatesCategoryResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesCategoryResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("data")
        dataResponseAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(72) {
            append("GeneratedJsonAdapter(").append("BookSearchAggregatesCategoryResponse").append(')')
        }
}
