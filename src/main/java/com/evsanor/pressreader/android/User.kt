/*
 * User block whose only field maps to "ft_guid", null by default.
 */
package com.evsanor.pressreader.android

import com.google.gson.annotations.SerializedName

data class User(
        @SerializedName("ft_guid") private var ftGuid:String? = null
)
