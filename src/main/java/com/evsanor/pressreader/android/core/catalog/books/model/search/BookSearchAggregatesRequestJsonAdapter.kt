/*
 * Converts the aggregates request between JSON and BookSearchAggregatesRequest, where language and
 * category are both optional with a default. fromJson records in a bitmask which keys appeared and
 * then picks a way to build the object. It uses the plain constructor when both keys appeared.
 * Otherwise it uses Kotlin's default-argument constructor, found once by reflection and cached, so
 * that missing fields take their declared defaults.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BookSearchAggregatesRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BookSearchAggregatesRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("language", "category")
    private val languageAdapter: JsonAdapter<BookSearchAggregatesLanguage> = moshi.adapter(BookSearchAggregatesLanguage::class.java, emptySet(), "language")
    private val categoryAdapter: JsonAdapter<BookSearchAggregatesCategory> = moshi.adapter(BookSearchAggregatesCategory::class.java, emptySet(), "category")

    /**
     * Holds the reflected default-argument constructor after the first lookup. It is volatile so
     * that a reference stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<BookSearchAggregatesRequest>? = null

    override fun fromJson(reader: JsonReader): BookSearchAggregatesRequest {
        var language: BookSearchAggregatesLanguage? = null
        var category: BookSearchAggregatesCategory? = null
        // Starts with every bit set. Bit 0 is cleared when language is read and bit 1 when
        // category is read; a bit still set later means the constructor should use that field's
        // default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    language = this.languageAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    category = this.categoryAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, which means both keys appeared. For example,
        // JSON with only category gives -1 and not 2, that is 0xFFFFFFFD, so bit 0 tells the
        // constructor to use the default for language.
        return if (mask != 0xFFFFFFFC.toInt()) {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BookSearchAggregatesRequest>? = this.constructorRef
                    ?: BookSearchAggregatesRequest::class.java.getDeclaredConstructor(BookSearchAggregatesLanguage::class.java, BookSearchAggregatesCategory::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            val localInstance: BookSearchAggregatesRequest = localConstructor!!.newInstance(
                    language,
                    category,
                    mask,
                    null
            )
            localInstance
        } else {
            BookSearchAggregatesRequest(
                    language,
                    category
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        this.languageAdapter.toJson(writer, value.language)
        writer.name("category")
        this.categoryAdapter.toJson(writer, value.category)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookSearchAggregatesRequest)"
}
