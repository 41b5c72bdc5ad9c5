/*
 * Context block of a SpoorEvent. Product, screen and referrer default to null, while content
 * starts as an empty Content.
 */
package com.evsanor.pressreader.android

import com.google.gson.annotations.SerializedName

data class Context(
        @SerializedName("product") private var product:String? = null,
        @SerializedName("screen") private var screen:String? = null,
        @SerializedName("referrer") private var referrer:String? = null,
        @SerializedName("content") private var content:Content? = Content()
)
