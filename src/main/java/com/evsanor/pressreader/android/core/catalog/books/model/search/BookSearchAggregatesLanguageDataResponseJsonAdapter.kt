/*
 * Converts the language detail object of a language aggregate between JSON and
 * BookSearchAggregatesLanguageDataResponse. fromJson reads the object's keys in any order, keeps
 * the last value seen for each of alpha2, code and name, and skips other keys. toJson writes the
 * three fields back under the same names. All three strings are required, so both a null value and
 * an absent key make parsing fail.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BookSearchAggregatesLanguageDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BookSearchAggregatesLanguageDataResponse>() {
    /**
     * The order of these keys fixes the indexes that selectName returns: 0 for alpha2, 1 for code,
     * 2 for name, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alpha2", "code", "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "alpha2")

    override fun fromJson(reader: JsonReader): BookSearchAggregatesLanguageDataResponse {
        var alpha2: String? = null
        var code: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null in the value throws unexpectedNull here. A key that never appears is
                // only caught after the loop, by missingProperty.
                0 -> alpha2 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alpha2", "alpha2", reader)
                1 -> code = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BookSearchAggregatesLanguageDataResponse(
                alpha2 ?: throw Util.missingProperty("alpha2", "alpha2", reader),
                code ?: throw Util.missingProperty("code", "code", reader),
                name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesLanguageDataResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alpha2")
        this.stringAdapter.toJson(writer, value.alpha2)
        writer.name("code")
        this.stringAdapter.toJson(writer, value.code)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookSearchAggregatesLanguageDataResponse)"
}
