/*
 * Converts User to and from a JSON object with a required id and an optional context field.
 * fromJson matches names against two options, rejects a null or missing id with a
 * JsonDataException, and accepts null or absence for context. toJson writes id, then the context
 * name.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * The second name must match exactly, since selectName compares names as given; any other
     * spelling lands in the -1 branch and is skipped, leaving context null.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "https://www.pressreader.com/lcp/user/context")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "id")

    private val contextAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "context")

    override fun fromJson(reader: JsonReader): User {
        var id: String? = null
        var context: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "id", "id", reader)
                1 -> context = contextAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object holding only the context field fails here on the missing id.
        return User(
                id = id ?: throw Util.missingProperty(
                "id", "id", reader),
                context = context)
    }

    override fun toJson(writer: JsonWriter, user: User?) {
        if (user == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, user.id)
        writer.name("https://www.pressreader.com/lcp/user/context")
        this.contextAdapter.toJson(writer, user.context)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(User)"
    }

}
