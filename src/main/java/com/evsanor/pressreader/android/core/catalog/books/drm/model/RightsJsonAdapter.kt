/*
 * Converts Rights to and from a JSON object in which all four fields, print, copy, start and end,
 * are optional. fromJson has no required-field checks, so an empty object yields Rights with every
 * field null. Dates go through whatever adapter Moshi has registered for Date.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import java.util.Date

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RightsJsonAdapter(moshi: Moshi) : JsonAdapter<Rights>() {
    private val options: JsonReader.Options = JsonReader.Options.of("print", "copy", "start", "end")

    /**
     * One boxed Integer adapter serves both print and copy, and the boxed type lets JSON null come
     * back as null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
            Int::class.javaObjectType, emptySet(), "print")

    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, emptySet(), "start")

    override fun fromJson(reader: JsonReader): Rights {
        var print: Int? = null
        var copy: Int? = null
        var start: Date? = null
        var end: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> print = integerAdapter.fromJson(reader)
                1 -> copy = integerAdapter.fromJson(reader)
                2 -> {
                    // Whether an unparseable start or end produces null or an exception is decided
                    // by the Date adapter Moshi supplies, not here.
                    start = dateAdapter.fromJson(reader)
                }
                3 -> {
                    end = dateAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unrecognised names and their values are skipped, leaving the four fields
                    // unaffected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Rights(
            print = print,
            copy = copy,
            start = start,
            end = end)
    }

    override fun toJson(writer: JsonWriter, rights: Rights?) {
        if (rights == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("print")
        this.integerAdapter.toJson(writer, rights.print)
        writer.name("copy")
        this.integerAdapter.toJson(writer, rights.copy)
        writer.name("start")
        this.dateAdapter.toJson(writer, rights.start)
        writer.name("end")
        this.dateAdapter.toJson(writer, rights.end)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Rights)"
    }

}
