package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass

/**
 * A book's licence document: the content key's encryption, its links, the user it is issued to
 * and the rights it grants, whose end is when it expires.
 */
@JsonClass(generateAdapter = true)
data class License(
    val id: String,
    val encryption: Encryption,
    val links: List<Links>,
    val user: User,
    val rights: Rights
)
