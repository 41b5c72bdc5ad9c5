/*
 * Reads and writes BookSearchAggregatesCategoryDataResponse as a JSON object with the keys id,
 * slug, name and parent. fromJson walks the object once, matching keys through options, storing
 * each value in a local and clearing a bit in mask0 when parent is seen. After the loop, the
 * bitmask picks how the object is built: the plain constructor when parent was present, otherwise
 * the Kotlin default-argument constructor, looked up by reflection once and cached in
 * constructorRef. The parent field goes through an adapter for this same type, so nested parents
 * are read to any depth. toJson writes all four keys in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookSearchAggregatesCategoryDataResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSearchAggregatesCategoryDataResponse>() {

    /**
     * Key order here fixes the indexes selectName returns: 0 id, 1 slug, 2 name, 3 parent; -1
     * means no match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "slug", "name", "parent"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "slug")

    private val parentAdapter: JsonAdapter<BookSearchAggregatesCategoryDataResponse?> =
        moshi.adapter(BookSearchAggregatesCategoryDataResponse::class.java, emptySet(), "parent")

    @Volatile
    private var constructorRef: Constructor<BookSearchAggregatesCategoryDataResponse>? = null


    override fun fromJson(reader: JsonReader): BookSearchAggregatesCategoryDataResponse {
        var id: Int? = null
        var slug: String? = null
        var name: String? = null
        var parent: BookSearchAggregatesCategoryDataResponse? = null
        // Starts with every bit set; bit 3 (value 8) stands for parent, the fourth constructor
        // parameter, and is cleared only when that key appears.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> slug = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("slug", "slug", reader)
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> {
                    parent = parentAdapter.fromJson(reader)
                    // -1 and 0xFFFFFFF7 gives -9, leaving only parent's bit clear; the read value
                    // is kept even if it came back null.
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals -9 only when parent was seen, so every argument is known and no default has to be
        // filled in; a missing id, slug or name still throws.
        return if (mask0 == 0xFFFFFFF7.toInt()) {
            BookSearchAggregatesCategoryDataResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                parent = parent
            )
        } else {
            // The parameter list ends with the mask int and the marker type, matching the Kotlin
            // constructor that fills defaults for bits left set; two threads racing here just look
            // up the same constructor twice.
            val constructor = constructorRef
                ?: BookSearchAggregatesCategoryDataResponse::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
                    String::class.java, BookSearchAggregatesCategoryDataResponse::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        constructorRef = it
                    }
            // With mask0 still -1, bit 3 is set, so parent takes its default null; the trailing
            // null fills the marker slot.
            constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id",
                        reader),
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                parent, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesCategoryDataResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("parent")
        parentAdapter.toJson(writer, value.parent)
        writer.endObject()
    }

    override fun toString(): String = buildString(76) {
            append("GeneratedJsonAdapter(").append("BookSearchAggregatesCategoryDataResponse")
                .append(')')
        }
}
