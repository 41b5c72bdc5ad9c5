/*
 * Converts aggregate search results between JSON and BookSearchAggregatesResponse, with optional
 * category and language lists. The elements of each list go to the adapter Moshi supplies for that
 * element type. fromJson clears one mask bit for each key it sees. When any key is absent, it
 * builds the result through the reflected default-argument constructor so that the absent list
 * takes its default.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BookSearchAggregatesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BookSearchAggregatesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("category", "language")
    /**
     * Each list adapter reads a whole JSON array. A JSON null is stored as null without throwing,
     * since both properties are nullable.
     */
    private val categoryListAdapter: JsonAdapter<List<BookSearchAggregatesCategoryResponse>> = moshi.adapter(Types.newParameterizedType(List::class.java, BookSearchAggregatesCategoryResponse::class.java), emptySet(), "category")
    private val languageListAdapter: JsonAdapter<List<BookSearchAggregatesLanguageResponse>> = moshi.adapter(Types.newParameterizedType(List::class.java, BookSearchAggregatesLanguageResponse::class.java), emptySet(), "language")

    @Volatile
    private var constructorRef: Constructor<BookSearchAggregatesResponse>? = null

    override fun fromJson(reader: JsonReader): BookSearchAggregatesResponse {
        var category: List<BookSearchAggregatesCategoryResponse>? = null
        var language: List<BookSearchAggregatesLanguageResponse>? = null
        // An empty object {} leaves mask at -1, so both bits stay set and both lists fall back to
        // their defaults through the reflected constructor.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    category = this.categoryListAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    language = this.languageListAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return if (mask != 0xFFFFFFFC.toInt()) {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BookSearchAggregatesResponse>? = this.constructorRef
                    ?: BookSearchAggregatesResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            val localInstance: BookSearchAggregatesResponse = localConstructor!!.newInstance(
                    category,
                    language,
                    mask,
                    null
            )
            localInstance
        } else {
            BookSearchAggregatesResponse(
                    category,
                    language
            )
        }
    }

    /**
     * Writes category and then language, passing each list to its adapter. A null value itself
     * throws and needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        this.categoryListAdapter.toJson(writer, value.category)
        writer.name("language")
        this.languageListAdapter.toJson(writer, value.language)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookSearchAggregatesResponse)"
}
