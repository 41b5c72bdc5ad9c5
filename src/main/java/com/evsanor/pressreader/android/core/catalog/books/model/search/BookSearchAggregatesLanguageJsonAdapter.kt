/*
 * Converts the language part of an aggregates request between JSON and
 * BookSearchAggregatesLanguage. Keys may come in any order, unknown keys are skipped, and a
 * repeated key keeps its last value. include is optional and may be null or absent. sort and
 * expand must both be present and non-null, or parsing throws.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class BookSearchAggregatesLanguageJsonAdapter(moshi: Moshi) : JsonAdapter<BookSearchAggregatesLanguage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("include", "sort", "expand")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "include")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sort")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "expand")

    override fun fromJson(reader: JsonReader): BookSearchAggregatesLanguage {
        var sort: String? = null
        var expand: Boolean? = null
        var include: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // include takes the list adapter's result as it is, so a JSON null here leaves
                // include null instead of throwing, unlike the two fields below.
                0 -> include = this.listOfStringAdapter.fromJson(reader)
                1 -> sort = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort", reader)
                2 -> expand = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expand", "expand", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The required checks run after endObject. For example, {"sort":"count"} gets here with
        // expand still null and fails with missingProperty for expand.
        reader.endObject()
        return BookSearchAggregatesLanguage(
                include,
                sort ?: throw Util.missingProperty("sort", "sort", reader),
                expand ?: throw Util.missingProperty("expand", "expand", reader)
        )
    }

    /**
     * Writes the three keys in the fixed order include, sort, expand. A null value throws, so
     * callers that may pass null need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesLanguage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("include")
        this.listOfStringAdapter.toJson(writer, value.include)
        writer.name("sort")
        this.stringAdapter.toJson(writer, value.sort)
        writer.name("expand")
        this.booleanAdapter.toJson(writer, value.expand)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookSearchAggregatesLanguage)"
}
