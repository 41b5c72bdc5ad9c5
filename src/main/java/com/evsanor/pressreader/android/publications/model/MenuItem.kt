/*
 * A Gson-mapped navigation menu entry; title reads the JSON key "localizedKey", and an entry is
 * unfolded when isFolded is absent.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class MenuItem(
        @SerializedName("type")
        var type: MenuItemType? = null,
        @SerializedName("localizedKey")
        var title: String? = null,
        @SerializedName("iconName")
        var icon: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("isFolded")
        var isFolded: Boolean = false
)
