/*
 * Error report with a flag, message and stack, all required in JSON.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorModel(val isError: Boolean, val message: String, val stack: String)
