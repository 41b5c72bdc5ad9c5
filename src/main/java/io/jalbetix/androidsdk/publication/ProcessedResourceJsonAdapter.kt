/*
 * Converts between ProcessedResource and a JSON object with "href" and "textLength". fromJson
 * reads each key into a nullable local and builds the instance only after the object is closed.
 * Unknown keys are skipped. A null or absent value for either field throws. toJson always writes
 * both keys, in that order. Both child adapters are looked up once from the given Moshi and shared
 * across calls.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.`internal`.Util

class ProcessedResourceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProcessedResource>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href", "textLength")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "href")

  /**
   * Looked up as the primitive int type, which matches the non-null Int textLength property.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "textLength")

  override fun toString(): String = "GeneratedJsonAdapter(ProcessedResource)"

  override fun fromJson(reader: JsonReader): ProcessedResource {
    var href: String? = null
    var textLength: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the options order: "href" is 0 and "textLength" is 1, so reordering the
      // names would swap the branches. Repeated keys overwrite earlier values.
      when (reader.selectName(options)) {
        0 -> {
          href = stringAdapter.fromJson(reader)
          if (href == null) {
            throw Util.unexpectedNull("href", "href", reader)
          }
        }
        1 -> {
          textLength = intAdapter.fromJson(reader)
          if (textLength == null) {
            throw Util.unexpectedNull("textLength", "textLength", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is only detected here, after endObject. For {"href":"a"}, parsing finishes and then
    // textLength throws as missing.
    return ProcessedResource(
      href = href ?: throw Util.missingProperty("href", "href", reader),
      textLength = textLength ?: throw Util.missingProperty("textLength", "textLength", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProcessedResource?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("textLength")
    intAdapter.toJson(writer, value_.textLength)
    writer.endObject()
  }
}
