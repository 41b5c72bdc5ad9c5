/*
 * Pairs a book with its license, which may be null; @JvmField exposes both as plain Java fields.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookWithLicense(
    @JvmField
    val book: Book,
    @JvmField
    val license: License?
)
