package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

/**
 * Represents section entity
 */
data class Section(
    @SerializedName("type")
    var type: Type = Type.All,
    @SerializedName("mode")
    var mode: Mode = Mode.List,
    @SerializedName("sort")
    var sort: Sort = Sort.Rate,
    @SerializedName("show_title")
    var show_title: Boolean = true,
    @SerializedName("hidden")
    var hidden: Boolean = false,
    @SerializedName("open_in_web")
    var openInWeb: Boolean = false,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("title_loc_key")
    var title_res_key: String? = null,
    @SerializedName("see_all")
    var seeAll: Boolean = true,
    @SerializedName("cid")
    var cidFilter: CidFilter? = null,
    @SerializedName("is_combined")
    var isCombined: Boolean = false,
    @SerializedName("new")
    var new: Boolean = false,
    @SerializedName("standout")
    var standout: Boolean = false,
    @SerializedName("sub_config")
    var subConfig: SubConfig? = null)
