package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

/**
 * Represents sub_config entity
 */
data class SubConfig(
    @SerializedName("mode")
    var mode: Mode = Mode.List,
    @SerializedName("sort")
    var sort: Sort = Sort.Rate)
