/*
 * Converts between Publication and its JSON object. fromJson matches each key against a fixed
 * table of fifteen names and reads the value into a nullable local. Unknown keys are skipped.
 * After the object closes, it enforces that metadata, links, readingOrder and toc are present.
 * toJson writes all fifteen keys in table order. Child adapters are built once from the given
 * Moshi: one per element type, with separate non-null and nullable List<Link> adapters, and one
 * locator-list adapter shared by both position lists.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util

class PublicationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Publication>() {
  
  /**
   * The when branches in fromJson rely on these positions. For example, "fp:blobData" is index 14,
   * so inserting or reordering a name shifts every later branch.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "metadata",
      "links",
      "readingOrder",
      "resources",
      "toc",
      "pageList",
      "landmarks",
      "loa",
      "loi",
      "lot",
      "lov",
      "fp:processedResources",
      "fp:tocPositionList",
      "fp:pageListPositionList",
      "fp:blobData"
    )

  private val metadataAdapter: JsonAdapter<Metadata> =
    moshi.adapter(Metadata::class.java, emptySet(), "metadata")

  /**
   * Used for the required lists links, readingOrder and toc. A null result there is turned into an
   * error by fromJson.
   */
  private val linkListAdapter: JsonAdapter<List<Link>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "links")

  /**
   * Same List<Link> type as linkListAdapter. Typed as nullable so the optional lists (resources,
   * pageList, landmarks, loa, loi, lot, lov) can hold null.
   */
  private val nullableLinkListAdapter: JsonAdapter<List<Link>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, Link::class.java),
      emptySet(),
      "resources"
    )

  private val processedResourceListAdapter: JsonAdapter<List<ProcessedResource>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, ProcessedResource::class.java),
      emptySet(),
      "processedResources"
    )

  /**
   * Serves both fp:tocPositionList and fp:pageListPositionList.
   */
  private val locatorListAdapter: JsonAdapter<List<Locator>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, Locator::class.java),
      emptySet(),
      "tocPositionList"
    )

  private val blobDataAdapter: JsonAdapter<BlobData?> =
    moshi.adapter(BlobData::class.java, emptySet(), "blobData")

  override fun toString(): String =
    "GeneratedJsonAdapter(Publication)"

  /**
   * Every field starts as null, so a key that never appears stays null. A key that appears twice
   * keeps its last value.
   */
  override fun fromJson(reader: JsonReader): Publication {
    var metadata: Metadata? = null
    var links: List<Link>? = null
    var readingOrder: List<Link>? = null
    var resources: List<Link>? = null
    var toc: List<Link>? = null
    var pageList: List<Link>? = null
    var landmarks: List<Link>? = null
    var loa: List<Link>? = null
    var loi: List<Link>? = null
    var lot: List<Link>? = null
    var lov: List<Link>? = null
    var processedResources: List<ProcessedResource>? = null
    var tocPositionList: List<Locator>? = null
    var pageListPositionList: List<Locator>? = null
    var blobData: BlobData? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key that is not in options, such as "title", returns -1 and is skipped with its value.
      // Listed keys go to the branch with their index.
      when (reader.selectName(options)) {
        // A required field given an explicit JSON null fails right away, with the reader's path in
        // the error. Absence is checked only in the constructor call below.
        0 -> metadata = metadataAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("metadata", "metadata", reader)
        1 -> links = linkListAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("links", "links", reader)
        2 -> readingOrder = linkListAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("readingOrder", "readingOrder", reader)
        // Optional fields take whatever the adapter returns, including null, with no check.
        3 -> resources = nullableLinkListAdapter.fromJson(reader)
        4 -> toc = linkListAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("toc", "toc", reader)
        5 -> pageList = nullableLinkListAdapter.fromJson(reader)
        6 -> landmarks = nullableLinkListAdapter.fromJson(reader)
        7 -> loa = nullableLinkListAdapter.fromJson(reader)
        8 -> loi = nullableLinkListAdapter.fromJson(reader)
        9 -> lot = nullableLinkListAdapter.fromJson(reader)
        10 -> lov = nullableLinkListAdapter.fromJson(reader)
        11 -> processedResources = processedResourceListAdapter.fromJson(reader)
        12 -> tocPositionList = locatorListAdapter.fromJson(reader)
        13 -> pageListPositionList = locatorListAdapter.fromJson(reader)
        14 -> blobData = blobDataAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Missing required keys are only caught here, after endObject. An object lacking "toc" parses
    // fully and then throws for toc.
    return Publication(
      metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
      links = links ?: throw Util.missingProperty("links", "links", reader),
      readingOrder = readingOrder ?: throw Util.missingProperty("readingOrder", "readingOrder", reader),
      resources = resources,
      toc = toc ?: throw Util.missingProperty("toc", "toc", reader),
      pageList = pageList,
      landmarks = landmarks,
      loa = loa,
      loi = loi,
      lot = lot,
      lov = lov,
      processedResources = processedResources,
      tocPositionList = tocPositionList,
      pageListPositionList = pageListPositionList,
      blobData = blobData
    )
  }

  /**
   * Writes every key in table order, including optional ones whose value is null. Those nulls go
   * to the nullable adapters, so whether the key shows up in the output depends on how they and
   * the writer handle nulls.
   */
  override fun toJson(writer: JsonWriter, value_: Publication?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metadata")
    metadataAdapter.toJson(writer, value_.metadata)
    writer.name("links")
    linkListAdapter.toJson(writer, value_.links)
    writer.name("readingOrder")
    linkListAdapter.toJson(writer, value_.readingOrder)
    writer.name("resources")
    nullableLinkListAdapter.toJson(writer, value_.resources)
    writer.name("toc")
    linkListAdapter.toJson(writer, value_.toc)
    writer.name("pageList")
    nullableLinkListAdapter.toJson(writer, value_.pageList)
    writer.name("landmarks")
    nullableLinkListAdapter.toJson(writer, value_.landmarks)
    writer.name("loa")
    nullableLinkListAdapter.toJson(writer, value_.loa)
    writer.name("loi")
    nullableLinkListAdapter.toJson(writer, value_.loi)
    writer.name("lot")
    nullableLinkListAdapter.toJson(writer, value_.lot)
    writer.name("lov")
    nullableLinkListAdapter.toJson(writer, value_.lov)
    writer.name("fp:processedResources")
    processedResourceListAdapter.toJson(writer, value_.processedResources)
    writer.name("fp:tocPositionList")
    locatorListAdapter.toJson(writer, value_.tocPositionList)
    writer.name("fp:pageListPositionList")
    locatorListAdapter.toJson(writer, value_.pageListPositionList)
    writer.name("fp:blobData")
    blobDataAdapter.toJson(writer, value_.blobData)
    writer.endObject()
  }
}
