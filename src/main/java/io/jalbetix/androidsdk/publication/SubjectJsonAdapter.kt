/*
 * Converts between Subject and a JSON object with "name", "sortAs", "code", "scheme" and "links".
 * fromJson reads the keys in any order into nullable locals and skips unknown keys. Only name is
 * checked: it throws on an explicit null or when absent. toJson always writes all five keys. The
 * child adapters are built once from the given Moshi, and one string adapter serves all three
 * string fields.
 */
package io.jalbetix.androidsdk.publication


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util

class SubjectJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Subject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "sortAs", "code", "scheme", "links")

  private val nameAdapter: JsonAdapter<LocalizedString> = moshi.adapter(LocalizedString::class.java, emptySet(), "name")

  /**
   * Shared by sortAs, code and scheme. The "sortAs" label is the only name passed to the lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sortAs")

  private val linksAdapter: JsonAdapter<List<Link>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "links")

  override fun toString(): String = "GeneratedJsonAdapter(Subject)"

  override fun fromJson(reader: JsonReader): Subject {
    var name: LocalizedString? = null
    var sortAs: String? = null
    var code: String? = null
    var scheme: String? = null
    var links: List<Link>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch indices follow the options order: name 0, sortAs 1, code 2, scheme 3, links 4.
      // Repeated keys overwrite earlier values.
      when (reader.selectName(options)) {
        0 -> {
          name = nameAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        // Optional fields accept null with no check, so {"name":…,"code":null} leaves code null.
        1 -> sortAs = stringAdapter.fromJson(reader)
        2 -> code = stringAdapter.fromJson(reader)
        3 -> scheme = stringAdapter.fromJson(reader)
        4 -> links = linksAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "name" is only reported here, after the whole object has been read.
    return Subject(
      name = name ?: throw Util.missingProperty("name", "name", reader),
      sortAs = sortAs,
      code = code,
      scheme = scheme,
      links = links,
    )
  }

  /**
   * Emits all five keys in a fixed order. The optional null fields are passed to their adapters as
   * they are.
   */
  override fun toJson(writer: JsonWriter, value_: Subject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("sortAs")
    stringAdapter.toJson(writer, value_.sortAs)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("scheme")
    stringAdapter.toJson(writer, value_.scheme)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
