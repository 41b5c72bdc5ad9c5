/*
 * Converts BookContent to and from JSON with Moshi. fromJson tracks in mask0 which of the three
 * properties appeared. It calls the primary constructor when all of them did, and otherwise a
 * cached reflective lookup of the default-arguments constructor, so missing properties get their
 * defaults. toJson writes the three names in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class BookContentJsonAdapter(moshi: Moshi) : JsonAdapter<BookContent>() {
    val options = JsonReader.Options.of("contentId", "contentType", "size")

    val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "contentId")
    /**
     * Boxed Long, so a JSON null size decodes as null.
     */
    val longAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "size")

    @Volatile
    var constructorRef: Constructor<BookContent>? = null

    override fun fromJson(reader: JsonReader): BookContent {
        var contentId: String? = null
        var contentType: String? = null
        var size: Long? = null
        // Set bits mark properties not yet seen; reading contentId, contentType or size clears bit
        // 0, 1 or 2 respectively, whatever the value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names are skipped along with their values, and a repeated name keeps its
            // last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    contentId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000000001.inv()
                }
                1 -> {
                    contentType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000000002.inv()
                }
                2 -> {
                    size = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000000004.inv()
                }
            }
        }
        reader.endObject()
        // -0x08 is -1 with bits 0 to 2 cleared. Example: {"contentId":"a"} leaves mask0 at -2, so
        // contentType and size come from the defaults.
        return if (mask0 == -0x00000008) {
            BookContent(contentId = contentId,
                contentType = contentType,
                size = size)
        } else {
            // Missing properties go through the synthetic constructor so their defaults apply
            val localConstructor: Constructor<BookContent> = this.constructorRef ?:
            BookContent::class.java.getDeclaredConstructor(String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The argument order must match the lookup above: the three properties, then the mask
            // as a primitive int, then null for the marker type.
            localConstructor.newInstance(contentId, contentType, size, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookContent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        stringAdapter.toJson(writer, value.contentId)
        writer.name("contentType")
        stringAdapter.toJson(writer, value.contentType)
        writer.name("size")
        longAdapter.toJson(writer, value.size)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookContent)"
}
