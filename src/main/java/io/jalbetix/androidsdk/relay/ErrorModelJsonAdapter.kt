/*
 * Reads and writes ErrorModel as a JSON object whose three keys, isError, message and stack, are
 * all required. fromJson fills locals from the keys it recognises and skips the rest. It builds
 * the model only after the object is closed. toJson writes the keys in the same fixed order.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ErrorModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isError", "message",
        "stack")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isError")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "message")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ErrorModel").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorModel {
        var isError: Boolean? = null
        var message: String? = null
        var stack: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present but yields null fails here with unexpectedNull. A repeated
                // key simply overwrites the earlier value.
                0 -> isError = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isError", "isError",
                    reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
                    reader)
                2 -> stack = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stack", "stack",
                    reader)
            }
        }
        reader.endObject()
        // A key that never appeared fails here with missingProperty. The checks run in parameter
        // order, so an object missing both message and stack reports message.
        return ErrorModel(
            isError = isError ?: throw Util.missingProperty("isError", "isError", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            stack = stack ?: throw Util.missingProperty("stack", "stack", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ErrorModel?) {
        // A null model is rejected rather than written as JSON null. To get null output, callers
        // wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isError")
        booleanAdapter.toJson(writer, value_.isError)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("stack")
        stringAdapter.toJson(writer, value_.stack)
        writer.endObject()
    }
}
