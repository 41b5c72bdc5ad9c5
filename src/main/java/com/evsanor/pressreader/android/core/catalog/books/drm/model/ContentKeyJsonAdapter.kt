/*
 * Converts ContentKey to and from a JSON object holding one required string, encrypted_value,
 * using a String adapter obtained from Moshi for the value.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentKeyJsonAdapter(moshi: Moshi) : JsonAdapter<ContentKey>() {
    /**
     * Position 0 here corresponds to branch 0 in fromJson, so adding names requires adding
     * matching branches in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("encrypted_value")

    private val encryptedValueAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "encryptedValue")

    override fun fromJson(reader: JsonReader): ContentKey {
        var encryptedValue: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, while an absent field fails after the loop; a
                // repeated key keeps the last value, so two entries a then b yield b.
                0 -> encryptedValue =
                    encryptedValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "encryptedValue",
                        "encrypted_value", reader
                    )
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name and
                    // then its value must both be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContentKey(encryptedValue = encryptedValue ?: throw Util.missingProperty(
            "encryptedValue",
            "encrypted_value", reader
        ))
    }

    override fun toJson(writer: JsonWriter, contentKey: ContentKey?) {
        if (contentKey == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("encrypted_value")
        this.encryptedValueAdapter.toJson(writer, contentKey.encryptedValue)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContentKey)"
    }
}
