/*
 * Reads a JSON object whose items array holds the active book licenses.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BooksLicenses(
    val items: List<BookActiveLicense>
)
