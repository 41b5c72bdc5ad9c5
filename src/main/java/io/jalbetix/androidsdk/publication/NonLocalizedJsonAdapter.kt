/*
 * Converts between NonLocalized and a JSON object holding one "value" string. fromJson walks the
 * object's keys against a fixed name table, skips any other key, and throws if "value" is null or
 * missing. toJson writes that single field back. The string adapter comes from the given Moshi
 * once, at construction, and is reused on every call.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.`internal`.Util

class NonLocalizedJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NonLocalized>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")

  override fun toString(): String = "GeneratedJsonAdapter(NonLocalized)"

  override fun fromJson(reader: JsonReader): NonLocalized {
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "value" and -1 for any other key; that key and its value are then
      // skipped whole. If "value" appears twice, the last one wins.
      when (reader.selectName(options)) {
        0 -> {
          value_ = stringAdapter.fromJson(reader)
          if (value_ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NonLocalized(
      value = value_ ?: throw Util.missingProperty("value__", "value", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: NonLocalized?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
