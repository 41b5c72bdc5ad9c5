/*
 * Reads and writes Localized as a JSON object with a single entries key, whose value is a
 * string-to-string map handled by a delegate from the Moshi instance. Decoding skips any other key
 * and requires entries to be present and non-null; encoding always writes just that one key.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalizedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Localized>() {
    private val options: JsonReader.Options = JsonReader.Options.of("entries")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "entries")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Localized"})"
    }

    override fun fromJson(reader: JsonReader): Localized {
        // A null entries value fails at once with unexpectedNull, while an absent one fails with
        // missingProperty after the object is closed; if entries repeats, the last value wins.
        var entries = null as Map<String, String>?

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    entries = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries",
                            "entries", reader)
                }
            }
        }
        reader.endObject()
        return Localized(
                entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
            )
    }

    override fun toJson(writer: JsonWriter, value: Localized?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entries")
        this.mapOfStringStringAdapter.toJson(writer, value.entries)
        writer.endObject()
    }
}
