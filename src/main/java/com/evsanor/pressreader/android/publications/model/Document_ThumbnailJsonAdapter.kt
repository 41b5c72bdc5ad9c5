/*
 * Converts a Document.Thumbnail to and from JSON, with width, height and imageId all optional.
 * fromJson skips unknown keys and never throws for a missing or null field, so {} gives a
 * Thumbnail of three nulls. toJson writes the three names in order and refuses a null Thumbnail.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.publications.model.Document.Thumbnail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION")
class Document_ThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<Thumbnail>() {

    private val options = JsonReader.Options.of("width", "height", "imageId")

    /**
     * Shared by width and height; it is nullable, so a JSON null leaves the field null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "width"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "imageId"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${"Document.Thumbnail"})"

    override fun fromJson(reader: JsonReader): Thumbnail {
        var width: Int? = null
        var height: Int? = null
        var imageId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the options order: 0 is width, 1 is height and 2 is imageId; a
            // duplicated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> width = nullableIntAdapter.fromJson(reader)
                1 -> height = nullableIntAdapter.fromJson(reader)
                2 -> imageId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Thumbnail(
            width = width,
            height = height,
            imageId = imageId)
    }

    override fun toJson(writer: JsonWriter, value: Thumbnail?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null width or height is handed to the writer as null, and the writer's serializeNulls
        // setting decides whether the name stays.
        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.name("imageId")
        nullableStringAdapter.toJson(writer, value.imageId)
        writer.endObject()
    }
}
