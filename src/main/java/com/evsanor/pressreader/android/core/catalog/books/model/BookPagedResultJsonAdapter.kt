/*
 * Converts BookPagedResult to and from JSON with the keys "items", "meta" and "continuationToken".
 * The "items" value goes to the itemsOrNull property, which may stay null, not to the non-null
 * items view. fromJson clears one mask bit per key it reads. It then uses the primary constructor
 * when all three keys appear, or else a cached reflective constructor that fills the missing ones
 * with their defaults.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BookPagedResultJsonAdapter(moshi: Moshi) : JsonAdapter<BookPagedResult>() {

    /**
     * Index 0, 1 and 2 clear mask bits 0x1, 0x2 and 0x4, and the same order is used for the
     * constructor parameters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "meta", "continuationToken")

    private val itemsAdapter: JsonAdapter<List<Book>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Book::class.java),
        emptySet(),
        "items"
    )

    private val metaAdapter: JsonAdapter<PagedResultMetadata> = moshi.adapter(
        PagedResultMetadata::class.java,
        emptySet(),
        "meta"
    )

    private val continuationTokenAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "continuationToken"
    )

    @Volatile
    private var constructorRef: Constructor<BookPagedResult>? = null

    override fun fromJson(reader: JsonReader): BookPagedResult {
        reader.beginObject()
        var itemsOrNull: List<Book>? = null
        var meta: PagedResultMetadata? = null
        var continuationToken: String? = null
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Reads a List of Book, with each element decoded by the Book adapter that
                    // Moshi supplies.
                    itemsOrNull = this.itemsAdapter.fromJson(reader)
                    mask = (mask and 0xfffffffeu.toInt())
                }

                1 -> {
                    meta = this.metaAdapter.fromJson(reader)
                    mask = (mask and 0xfffffffdu.toInt())
                }

                2 -> {
                    continuationToken = this.continuationTokenAdapter.fromJson(reader)
                    mask = (mask and 0xfffffffbu.toInt())
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has the low three bits clear. For {"items":[]} alone the mask is 0xfffffffe,
        // so meta and continuationToken take their defaults. The token fields that copy
        // continuationToken then copy that default.
        if (mask == 0xfffffff8u.toInt()) {
            return BookPagedResult(
                itemsOrNull = itemsOrNull,
                meta = meta,
                continuationToken = continuationToken
            )
        }
        // The parameter list is list, metadata and string, then the primitive Int mask and the
        // marker. apply stores the constructor found so later reads skip the lookup.
        val localConstructor: Constructor<BookPagedResult> = this.constructorRef ?: BookPagedResult::class.java.getDeclaredConstructor(
            List::class.java,
            PagedResultMetadata::class.java,
            String::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).apply {
            this@BookPagedResultJsonAdapter.constructorRef = this
        }
        return localConstructor.newInstance(itemsOrNull, meta, continuationToken, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: BookPagedResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        // Writes itemsOrNull rather than items, so a null list stays null instead of becoming an
        // empty array.
        this.itemsAdapter.toJson(writer, value_.itemsOrNull)
        writer.name("meta")
        this.metaAdapter.toJson(writer, value_.meta)
        writer.name("continuationToken")
        this.continuationTokenAdapter.toJson(writer, value_.continuationToken)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BookPagedResult)"
    }
}
