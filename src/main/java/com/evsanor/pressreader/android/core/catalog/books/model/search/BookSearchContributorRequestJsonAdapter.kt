/*
 * Maps BookSearchContributorRequest to and from a JSON object with the keys "id" and "role", using
 * a Moshi Int adapter for the first and a String adapter for the second. Reading accepts the names
 * in any order and builds the instance only after the object closes, while writing always emits
 * both keys in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookSearchContributorRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<BookSearchContributorRequest>() {
    /**
     * The index order here decides the branches below: "id" is 0 and "role" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "role")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "role")


    override fun fromJson(reader: JsonReader): BookSearchContributorRequest {
        var id: Int? = null
        var role: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for any name not in options, so unknown keys are skipped together with
            // their values; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key fails only after
                // the loop.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id",
                    reader
                )
                1 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "role",
                    "role", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required, so {"id": 5} ends in a missing-property error for "role".
        return BookSearchContributorRequest(id ?: throw Util.missingProperty(
            "id", "id",
            reader
        ), role ?: throw Util.missingProperty("role", "role", reader))
    }

    /**
     * A null value is rejected, so callers that need null output must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: BookSearchContributorRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("role")
        stringAdapter.toJson(writer, value.role)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookSearchContributorRequest)"
}
