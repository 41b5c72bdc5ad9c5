/*
 * Models a publication manifest with metadata, links, reading order and table of contents, plus
 * optional link lists and "fp:" extension fields whose JSON keys differ from their property names.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The nullable properties may be left out of the JSON. The four non-null ones must be present.
 */
@JsonClass(generateAdapter = true)
data class Publication(
  val metadata: Metadata,
  val links: List<Link>,
  val readingOrder: List<Link>,
  val resources: List<Link>?,
  val toc: List<Link>,
  val pageList: List<Link>?,
  // Landmarks
  val landmarks: List<Link>?,
  val loa: List<Link>?,
  val loi: List<Link>?,
  val lot: List<Link>?,
  val lov: List<Link>?,
  @Json(name = "fp:processedResources")
  val processedResources: List<ProcessedResource>?,
  @Json(name = "fp:tocPositionList")
  val tocPositionList: List<Locator>?,
  @Json(name = "fp:pageListPositionList")
  val pageListPositionList: List<Locator>?,
  @Json(name = "fp:blobData")
  val blobData: BlobData?,
)
