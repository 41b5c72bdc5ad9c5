/*
 * Moshi adapter for Date values: writing emits Date.toString() text, and reading takes a string
 * token and parses it with BundleUtils.parseDate.
 */
package com.evsanor.pressreader.android.core.utils

import java.util.Date

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import util.BundleUtils

import logging.Logger

class MoshiDateAdapter : JsonAdapter<Date?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, date: Date?) {
        date?.let {
            writer.value(date.toString())
        }
    }

    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        // Any failure, such as a non-string token or a parse error, is logged at debug level and
        // yields null, so one bad date does not fail the whole parse.
        return try {
            val dateAsString = reader.nextString()
            BundleUtils.parseDate(dateAsString)
        } catch (e: Exception) {
            Logger.instance.d(e)
            null
        }
    }
}
