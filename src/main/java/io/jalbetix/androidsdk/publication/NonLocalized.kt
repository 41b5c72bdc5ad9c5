package io.jalbetix.androidsdk.publication

import localization.LocalizedString
import pm.s_2

@s_2(generateAdapter = true)
data class NonLocalized(
    val value: String
) : LocalizedString()
