/*
 * Event record that groups an action with context, device and user blocks. Category defaults to
 * "page", and each nested block starts out empty.
 */
package com.evsanor.pressreader.android

import com.google.gson.annotations.SerializedName

data class SpoorEvent(
      @SerializedName("category") private val category:String = "page",
      @SerializedName("action") private var action:String? = null,
      @SerializedName("context") private var context:Context? = Context(),
      @SerializedName("device") private var device:Device? = Device(),
      @SerializedName("user") private var user:User? = User()
)
