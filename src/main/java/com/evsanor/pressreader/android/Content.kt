/*
 * Gson-mapped content block with an optional title, null by default.
 */
package com.evsanor.pressreader.android

import com.google.gson.annotations.SerializedName

data class Content(
        @SerializedName("title") private var title:String? = null
)
