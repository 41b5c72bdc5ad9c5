/*
 * Converts a Document.Format.Element to and from JSON: a url, a type string and a list of Area
 * rectangles, all three required. fromJson reads keys in any order and skips unknown ones. An
 * explicit null fails at its key, and a missing key fails after endObject. Each area entry goes to
 * the adapter Moshi supplies for Area, and toJson writes the three fields back in a fixed order.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.publications.model.Document.Format.Area
import com.evsanor.pressreader.android.publications.model.Document.Format.Element
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("DEPRECATION")
class Document_Format_ElementJsonAdapter(moshi: Moshi) : JsonAdapter<Element>() {

    private val options = JsonReader.Options.of("url", "type", "areas")

    /**
     * One non-null String adapter serves both url and type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "url"
    )

    private val listOfAreaAdapter: JsonAdapter<List<Area>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Area::class.java
        ),
        emptySet(),
        "areas"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${"Document.Format.Element"})"

    override fun fromJson(reader: JsonReader): Element {
        var url: String? = null
        var type: String? = null
        var areas: List<Area>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) throw unexpectedNull("url", "url", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) throw unexpectedNull("type", "type", reader)
                }
                2 -> {
                    // An empty array is accepted and gives an empty list; only a null or an absent
                    // key is rejected.
                    areas = listOfAreaAdapter.fromJson(reader)
                    if (areas == null) throw unexpectedNull("areas", "areas", reader)
                }
            }
        }
        reader.endObject()
        // The checks run url, type, areas in turn, so when several fields are missing the error
        // names the first of them.
        return Element(
            url = url ?: throw missingProperty("url", "url", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            areas = areas ?: throw missingProperty("areas", "areas", reader))
    }

    /**
     * Passing null throws rather than writing JSON null, so nullable callers need the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: Element?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("areas")
        listOfAreaAdapter.toJson(writer, value.areas)
        writer.endObject()
    }
}
