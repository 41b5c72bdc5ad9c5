package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass as s_2

@s_2(generateAdapter = true)
data class NonLocalized(
    val value: String
) : LocalizedString()
