/*
 * Carries the result of a renewal request: a required status, plus an optional message and an
 * optional license.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass
import app.library.purchase.RenewalStatus

@JsonClass(generateAdapter = true)
data class BookRenewLicense(
        val status: RenewalStatus,
        val message: BookRenewLicenseMessage?,
        val license: BookActiveLicense?
)
