/*
 * Reads and writes Date values as text in the Date.toString() form, parsing with one shared
 * SimpleDateFormat.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import timber.log.Timber

class LicenseMoshiDateAdapter : JsonAdapter<Date?>() {

    // Same pattern as Date.toString(), which always uses English day and month names
    private val dateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US)

    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        var result: Date? = null
        try {
            val dateString = reader.nextString()
            // SimpleDateFormat keeps mutable parse state, so access to the shared instance is
            // serialised across threads.
            synchronized(dateFormat) {
                result = dateFormat.parse(dateString)
            }
        } catch (e: Exception) {
            // Any failure, including unparseable text, is logged at debug level and the method
            // returns null rather than throwing.
            Timber.d(e)
        }
        return result
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Date?) {
        value?.let {
            writer.value(value.toString())
        }
    }
}
