package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

/**
 * A document of the catalog (a publication that is a file rather than an issue): its pages come
 * in one or more formats, each page with its elements and their areas.
 */
@JsonClass(generateAdapter = true)
data class Document(
    val id: Any,
    val title: String,
    val language: String?,
    val readingDirection: String?,
    val ownerId: Int?,
    val thumbnail: Thumbnail?,
    val formats: List<Format>?
) {
    @JsonClass(generateAdapter = true)
    data class Thumbnail(val width: Int?, val height: Int?, val imageId: String?)

    @JsonClass(generateAdapter = true)
    data class Format(
        val contentType: String?,
        val contentId: String?,
        val contentLength: Int?,
        val pages: List<Page>?
    ) {
        @JsonClass(generateAdapter = true)
        data class Page(val pageNumber: Int, val width: Int, val height: Int, val imageId: String?, val elements: List<Element>?)

        @JsonClass(generateAdapter = true)
        data class Element(val url: String, val type: String, val areas: List<Area>)

        @JsonClass(generateAdapter = true)
        data class Area(val x: Double, val y: Double, val width: Double, val height: Double)
    }
}
