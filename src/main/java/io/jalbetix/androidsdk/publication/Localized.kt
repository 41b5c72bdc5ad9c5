/*
 * A LocalizedString variant holding a string-to-string map, with a generated JSON adapter.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Localized(
    val entries: Map<String, String>
) : LocalizedString()
