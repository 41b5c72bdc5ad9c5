/*
 * Converts a Publication to and from a JSON object with the keys cid, tag, categories,
 * supplements, editions and nightEdition. toJson writes all six in that order through two delegate
 * adapters taken from the Moshi instance. fromJson collects each field into a nullable local and
 * skips unknown keys. It builds the record only after the object closes, throwing if any key was
 * null or absent.
 */
package com.evsanor.pressreader.android.core.catalog

import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

/**
 * ADAPTER CLASS for [CustomCatalogXmlLoader.Publication]
 */
class CustomCatalogXmlLoader_PublicationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomCatalogXmlLoader.Publication>() {
  /**
   * Position in this list is the index selectName returns, so it must match the when branches 0 to
   * 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cid", "tag",
      "categories", "supplements", "editions", "nightEdition")

  /**
   * One String adapter serves cid, tag and nightEdition.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cid")

  /**
   * One List<String> adapter serves categories, supplements and editions.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "categories")

  override fun toJson(writer: JsonWriter, value: CustomCatalogXmlLoader.Publication?) {
    // A null publication throws here; callers wanting null output need a nullSafe wrapper.
    val value_ = Objects.requireNonNull<CustomCatalogXmlLoader.Publication>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("cid")
    stringAdapter.toJson(writer, value_.cid)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("categories")
    stringListAdapter.toJson(writer, value_.categories)
    writer.name("supplements")
    stringListAdapter.toJson(writer, value_.supplements)
    writer.name("editions")
    stringListAdapter.toJson(writer, value_.editions)
    writer.name("nightEdition")
    stringAdapter.toJson(writer, value_.nightEdition)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): CustomCatalogXmlLoader.Publication {
    reader.beginObject()
    var cid: String? = null
    var tag: String? = null
    var categories: List<String>? = null
    var supplements: List<String>? = null
    var editions: List<String>? = null
    var nightEdition: String? = null
     
    // Runs until the object has no more names, so keys can arrive in any order.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, and a repeated key simply overwrites the earlier
        // value.
        0 -> cid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid",
            reader)
        1 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
            reader)
        2 -> categories = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories",
            "categories", reader)
        3 -> supplements = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supplements",
            "supplements", reader)
        4 -> editions = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editions",
            "editions", reader)
        5 -> nightEdition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "nightEdition", "nightEdition", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key never seen leaves its local null and throws here; for example, an object with only
    // cid fails on tag.
    return CustomCatalogXmlLoader.Publication(
        cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
        supplements = supplements ?: throw Util.missingProperty("supplements", "supplements",
            reader),
        editions = editions ?: throw Util.missingProperty("editions", "editions", reader),
        nightEdition = nightEdition ?: throw Util.missingProperty("nightEdition",
            "nightEdition", reader)
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(CustomCatalogXmlLoader.Publication)"
}
