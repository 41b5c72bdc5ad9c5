/*
 * Converts Encryption to and from a JSON object with two required nested objects, content_key and
 * user_key. Each nested value is handed to the adapter Moshi supplies for ContentKey or UserKey,
 * so their own field rules apply inside. The required-field checks run after endObject, in
 * constructor order.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EncryptionJsonAdapter(moshi: Moshi) : JsonAdapter<Encryption>() {
    /**
     * Assigned in the init block below, which runs after the two adapter properties are
     * initialised; only fromJson reads it, and positions 0 and 1 must match the when branches.
     */
    private val options: JsonReader.Options

    private val contentKeyAdapter: JsonAdapter<ContentKey?> = moshi.adapter(
            ContentKey::class.java, emptySet(), "contentKey")

    private val userKeyAdapter: JsonAdapter<UserKey?> = moshi.adapter(
            UserKey::class.java, emptySet(), "userKey")

    override fun fromJson(reader: JsonReader): Encryption {
        var contentKey: ContentKey? = null
        var userKey: UserKey? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws at once; an absent key is only detected when
                // the constructor arguments are evaluated, content_key first, so an object missing
                // both reports content_key.
                0 -> contentKey = contentKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "contentKey", "content_key", reader)
                1 -> userKey = userKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "userKey", "user_key", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Encryption(
                contentKey = contentKey ?: throw Util.missingProperty(
                "contentKey", "content_key", reader),
                userKey = userKey ?: throw Util.missingProperty(
                "userKey", "user_key", reader))
    }

    override fun toJson(writer: JsonWriter, encryption: Encryption?) {
        if (encryption == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content_key")
        this.contentKeyAdapter.toJson(writer, encryption.contentKey)
        writer.name("user_key")
        this.userKeyAdapter.toJson(writer, encryption.userKey)
        writer.endObject()
    }

    init {
        options = JsonReader.Options.of("content_key", "user_key")
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Encryption)"
    }

}
