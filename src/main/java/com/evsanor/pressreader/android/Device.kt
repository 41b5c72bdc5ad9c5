/*
 * Device block whose only field maps to "spoor_id", null by default.
 */
package com.evsanor.pressreader.android

import com.google.gson.annotations.SerializedName

data class Device(
        @SerializedName("spoor_id") private var spoorId:String? = null
)
