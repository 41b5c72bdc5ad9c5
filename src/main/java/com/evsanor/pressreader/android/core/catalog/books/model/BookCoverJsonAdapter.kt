/*
 * Reads and writes BookCover as a JSON object with the string keys "imageId" and "contentType",
 * using one string adapter for both. fromJson records which keys appeared in a bit mask. When both
 * appeared it calls the plain constructor. Otherwise it calls a reflective constructor that fills
 * in defaults, looked up once and cached in constructorRef.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookCoverJsonAdapter(moshi: Moshi) : JsonAdapter<BookCover>() {

    private val options: JsonReader.Options = JsonReader.Options.of("imageId", "contentType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "imageId"
    )

    /**
     * Filled on the first read that lacks a key. Concurrent first reads may each look it up and
     * store it, and later reads reuse the stored one.
     */
    @Volatile
    private var constructorRef: Constructor<BookCover>? = null

    override fun fromJson(reader: JsonReader): BookCover {
        reader.beginObject()
        var imageId: String? = null
        var contentType: String? = null
        // Starts with every bit set, and reading option i clears bit i (imageId is bit 0,
        // contentType is bit 1). A key given as JSON null still clears its bit, so null is passed
        // instead of the default.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    imageId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    contentType = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits are clear. For {"imageId":"x"} the mask ends as
        // 0xfffffffe, so the else branch runs and contentType receives its default.
        if (mask == 0xfffffffc.toInt()) {
            return BookCover(
                imageId = imageId,
                contentType = contentType
            )
        } else {
            // This is Kotlin's default-arguments constructor: both property types, then the Int
            // mask, then the marker, matching BookCover's declaration.
            val localConstructor: Constructor<BookCover> = this.constructorRef ?: BookCover::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                imageId,
                contentType,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BookCover?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageId")
        stringAdapter.toJson(writer, value_.imageId)
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BookCover)"
    }
}
