/*
 * Holds a token's iss string and exp value, read through a generated Moshi adapter.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class TokenData(val iss: String, val exp: Long)
