/*
 * Optional print and copy counts plus an optional start and end date.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import java.util.Date

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Rights(
    val print: Int?,
    val copy: Int?,
    val start: Date?,
    val end: Date?
)
