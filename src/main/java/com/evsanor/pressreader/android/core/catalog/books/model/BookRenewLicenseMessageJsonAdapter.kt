/*
 * Converts BookRenewLicenseMessage to and from JSON, where the keys resourceID,
 * resourceDefaultValue and resourceArg map to id, defaultValue and args. fromJson requires
 * resourceDefaultValue and accepts a null or absent value for the other two. toJson writes the
 * three keys in that same order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class BookRenewLicenseMessageJsonAdapter(moshi: Moshi) : JsonAdapter<BookRenewLicenseMessage>() {
    /**
     * These are the JSON names, not the Kotlin property names, so selectName matches resourceID
     * and not id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resourceID", "resourceDefaultValue", "resourceArg")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "defaultValue")
    /**
     * Moshi resolves this adapter from the parameterized Map type, so resourceArg is read as a
     * JSON object with String keys and String values.
     */
    private val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter<Map<String, String>>(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java), emptySet(), "args")

    override fun fromJson(reader: JsonReader): BookRenewLicenseMessage? {
        var id: String? = null
        var defaultValue: String? = null
        var args: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // id uses the nullable string adapter, so a JSON null is accepted.
                0 -> id = this.nullableStringAdapter.fromJson(reader)
                1 -> {
                    defaultValue = this.stringAdapter.fromJson(reader)
                    if (defaultValue == null) {
                        // The error names both the property, defaultValue, and its JSON key,
                        // resourceDefaultValue.
                        throw Util.unexpectedNull("defaultValue", "resourceDefaultValue", reader)
                    }
                }
                2 -> args = this.mapAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {"resourceID":"x"} reaches this point with defaultValue still null and
        // throws missingProperty.
        return if (defaultValue == null) {
            throw Util.missingProperty("defaultValue", "resourceDefaultValue", reader)
        } else BookRenewLicenseMessage(id, defaultValue, args)
    }

    override fun toJson(writer: JsonWriter, bookRenewLicenseMessage: BookRenewLicenseMessage?) {
        Objects.requireNonNull<BookRenewLicenseMessage>(bookRenewLicenseMessage, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("resourceID")
        nullableStringAdapter.toJson(writer, bookRenewLicenseMessage!!.id)
        writer.name("resourceDefaultValue")
        stringAdapter.toJson(writer, bookRenewLicenseMessage.defaultValue)
        writer.name("resourceArg")
        mapAdapter.toJson(writer, bookRenewLicenseMessage.args)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BookRenewLicenseMessage)"
    }
}
