/*
 * Converts UserKey to and from a JSON object with one required string field, key_check. Reading
 * matches each name against a prepared options list and skips any other name with its value.
 * UserKey is built only after the object is closed. Writing always emits that single field.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserKeyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserKey>() {

    private val options: JsonReader.Options = JsonReader.Options.of("key_check")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "keyCheck")

    override fun fromJson(reader: JsonReader): UserKey {
        var keyCheck: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for key_check fails here at once, rather than leaving the variable
                // unset.
                0 -> keyCheck = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "keyCheck", "key_check", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // When key_check never appeared, as in {} or {"other":1}, a missing-property error is
        // thrown here.
        return UserKey(
            keyCheck ?: throw Util.missingProperty("keyCheck", "key_check", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserKey?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key_check")
        stringAdapter.toJson(writer, value.keyCheck)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserKey)"
}
