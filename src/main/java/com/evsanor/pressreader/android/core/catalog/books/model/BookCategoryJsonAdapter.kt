/*
 * Reads and writes BookCategory JSON with Moshi and handles parent through an adapter for the same
 * type. fromJson records in mask0 which of the five properties appeared, using one bit for each.
 * If all of them appeared, it calls the primary constructor. Otherwise it calls the Kotlin
 * default-arguments constructor, found by reflection and cached in constructorRef, so absent
 * properties take their declared defaults. toJson writes the five names in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class BookCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<BookCategory>() {
    val options = JsonReader.Options.of("id", "name", "slug", "count", "parent")

    /**
     * Boxed Int type, so a JSON null decodes as null instead of failing; id and count share this
     * delegate.
     */
    val intAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")
    val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "name")
    val parentAdapter = moshi.adapter<BookCategory?>(BookCategory::class.java, emptySet(), "parent")

    @Volatile
    var constructorRef: Constructor<BookCategory>? = null

    override fun fromJson(reader: JsonReader): BookCategory {
        var id: Int? = null
        var name: String? = null
        var slug: String? = null
        var count: Int? = null
        var parent: BookCategory? = null
        // All bits start set, and reading a property clears its bit, so a set bit marks a property
        // absent from the JSON; a key present with a null value still clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000000001.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000000002.inv()
                }
                2 -> {
                    slug = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000000004.inv()
                }
                3 -> {
                    count = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000000008.inv()
                }
                4 -> {
                    parent = parentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000000010.inv()
                }
            }
        }
        reader.endObject()
        // -0x20 is -1 with the low five bits cleared, meaning every property appeared. Example:
        // JSON with only id and name leaves mask0 at -4, so the reflective path runs with the bits
        // for slug, count and parent still set.
        return if (mask0 == -0x00000020) {
            BookCategory(id = id,
                name = name,
                slug = slug,
                count = count,
                parent = parent)
        } else {
            // Missing properties go through the synthetic constructor so their defaults apply
            val localConstructor: Constructor<BookCategory> = this.constructorRef ?:
            BookCategory::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                BookCategory::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 tells the synthetic constructor which arguments to replace with defaults, and
            // the trailing null fills the marker parameter that sets it apart from other
            // constructors.
            localConstructor.newInstance(id, name, slug, count, parent, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("parent")
        parentAdapter.toJson(writer, value.parent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookCategory)"
}
