/*
 * Converts a Document to and from a JSON object, using nested adapters taken once from the Moshi
 * instance in the constructor. fromJson gathers fields into locals in any key order, skips unknown
 * keys, and builds the Document only after the closing brace. As a result, id and title must be
 * present and non-null, while the other five fields may be absent or null. toJson writes all seven
 * names in a fixed order. The id has its own reading rule, so it can hold either an Int or another
 * value.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class DocumentJsonAdapter(moshi: Moshi) : JsonAdapter<Document>() {

    /**
     * The positions here are the numbers matched in fromJson's when, so inserting or reordering a
     * name shifts every later branch.
     */
    private val options = JsonReader.Options.of(
        "id",
        "title",
        "language",
        "readingDirection",
        "ownerId",
        "thumbnail",
        "formats"
    )

    /**
     * The id is read as Any, so a JSON string or object is kept as whatever Moshi's default
     * conversion gives; a number is read in fromJson: an Int where it is one, else its text.
     */
    private val anyAdapter = moshi.adapter<Any>(
        Any::class.java,
        emptySet(),
        "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * Shared by language and readingDirection; it is nullable, so a JSON null gives null rather
     * than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "language"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "ownerId"
    )

    private val nullableThumbnailAdapter: JsonAdapter<Document.Thumbnail?> = moshi.adapter(
        Document.Thumbnail::class.java,
        emptySet(),
        "thumbnail"
    )

    private val nullableListOfNullableFormatAdapter: JsonAdapter<List<Document.Format>?> = moshi
        .adapter(
            Types.newParameterizedType(
                List::class.java,
                Document.Format::class.java
            ),
            emptySet(),
            "formats"
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"Document"})"

    override fun fromJson(reader: JsonReader): Document {
        var id: Any? = null
        var _title: String? = null
        var language: String? = null
        var readingDirection: String? = null
        var ownerId: Int? = null
        var thumbnail: Document.Thumbnail? = null
        var formats: List<Document.Format>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // For a number token the text is read instead of letting Moshi's Any adapter
                    // produce a Double: 42 becomes the Int 42, while 3.5 and 9999999999, which fit
                    // no Int, stay as the Strings "3.5" and "9999999999".
                    id = if (reader.peek() == JsonReader.Token.NUMBER) reader.nextString().let { it.toIntOrNull() ?: it } else anyAdapter.fromJson(reader)
                    // An explicit JSON null for id throws right away, even if a later repeat of
                    // the key would supply a value.
                    if (id == null) throw unexpectedNull("id", "id", reader)
                }
                1 -> {
                    _title = stringAdapter.fromJson(reader)
                    if (_title == null) throw unexpectedNull("title", "title", reader)
                }
                2 -> language = nullableStringAdapter.fromJson(reader)
                3 -> readingDirection = nullableStringAdapter.fromJson(reader)
                4 -> ownerId = nullableIntAdapter.fromJson(reader)
                5 -> thumbnail = nullableThumbnailAdapter.fromJson(reader)
                6 -> formats = nullableListOfNullableFormatAdapter.fromJson(reader)
            }
        }
        // Required fields are checked only after the object is closed, so a missing id or title is
        // reported once every key has been seen; a repeated key keeps its last value.
        reader.endObject()
        return Document(
            id = id ?: throw missingProperty("id", "id", reader),
            title = _title ?: throw missingProperty("title", "title", reader),
            language = language,
            readingDirection = readingDirection,
            ownerId = ownerId,
            thumbnail = thumbnail,
            formats = formats)
    }

    override fun toJson(writer: JsonWriter, value: Document?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // An Int id is written as a JSON number and a String id as a string, so a number kept as
        // text on input, such as 9999999999, goes back out as a string.
        anyAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("language")
        // Whether a null optional field appears as null or is dropped with its name depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.language)
        writer.name("readingDirection")
        nullableStringAdapter.toJson(writer, value.readingDirection)
        writer.name("ownerId")
        nullableIntAdapter.toJson(writer, value.ownerId)
        writer.name("thumbnail")
        nullableThumbnailAdapter.toJson(writer, value.thumbnail)
        writer.name("formats")
        nullableListOfNullableFormatAdapter.toJson(writer, value.formats)
        writer.endObject()
    }
}
