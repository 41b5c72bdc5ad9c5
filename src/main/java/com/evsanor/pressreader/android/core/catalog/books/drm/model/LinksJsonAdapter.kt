/*
 * Converts Links to and from a JSON object whose rel and href strings are required while type,
 * title, length and hash are optional. fromJson fills locals per matched name and rejects null or
 * absence only for the two required fields. toJson passes all six fields to their adapters in a
 * fixed order, handing nulls through to them.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinksJsonAdapter(moshi: Moshi) : JsonAdapter<Links>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rel", "href", "type", "title", "length", "hash")

    /**
     * stringAdapter serves rel and href and nullableStringAdapter the optional strings; both are
     * String adapters from Moshi, so their null handling differs only through the checks in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "rel")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "type")

    /**
     * The boxed Integer type lets this adapter read and write JSON null, so an absent or null
     * length both become null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "length")


    override fun fromJson(reader: JsonReader): Links {
        var rel: String? = null
        var href: String? = null
        var type: String? = null
        var title: String? = null
        var length: Int? = null
        var hash: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "rel", "rel", reader)
                1 -> href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "href", "href", reader)
                // Optional fields take JSON null as is; for example, an object with only rel, href
                // and a null type yields type, title, length and hash all null.
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                // A value that cannot be read as an Int, such as 1.5, makes the reader throw
                // rather than yield null.
                4 -> length = integerAdapter.fromJson(reader)
                5 -> hash = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Links(
            rel = rel ?: throw Util.missingProperty(
                "rel", "rel", reader),
            href = href ?: throw Util.missingProperty(
                "href", "href", reader),
            type = type,
            title = title,
            length = length,
            hash = hash)
    }

    override fun toJson(writer: JsonWriter, links: Links?) {
        if (links == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rel")
        this.stringAdapter.toJson(writer, links.rel)
        writer.name("href")
        this.stringAdapter.toJson(writer, links.href)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, links.type)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, links.title)
        writer.name("length")
        this.integerAdapter.toJson(writer, links.length)
        writer.name("hash")
        this.nullableStringAdapter.toJson(writer, links.hash)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Links)"
    }
}
