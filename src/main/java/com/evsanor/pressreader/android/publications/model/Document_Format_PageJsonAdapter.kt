/*
 * Converts a Document.Format.Page to and from JSON. pageNumber, width and height are required
 * integers: they fail on an explicit null at the key, or on absence after endObject. imageId and
 * elements are optional and end as null when absent or null. Unknown keys are skipped, and the
 * elements list is read entry by entry through whatever adapter Moshi supplies for Element. toJson
 * writes all five names in the order listed in options.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.publications.model.Document.Format.Element
import com.evsanor.pressreader.android.publications.model.Document.Format.Page
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("DEPRECATION")
class Document_Format_PageJsonAdapter(moshi: Moshi) : JsonAdapter<Page>() {

    /**
     * The when in fromJson relies on these indices, from 0 for pageNumber through 4 for elements.
     */
    private val options = JsonReader.Options.of("pageNumber", "width", "height", "imageId", "elements")

    /**
     * Reads a non-null Int for pageNumber, width and height alike; a value that is not an exact
     * whole int, such as 12.5, is rejected by the reader rather than rounded.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "pageNumber"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "imageId"
    )

    private val nullableListOfElementAdapter: JsonAdapter<List<Element>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Element::class.java
            ),
            emptySet(),
            "elements"
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"Document.Format.Page"})"

    override fun fromJson(reader: JsonReader): Page {
        var pageNumber: Int? = null
        var width: Int? = null
        var height: Int? = null
        var imageId: String? = null
        var elements: List<Element>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws here even if the same key appears again later with a
                    // number.
                    pageNumber = intAdapter.fromJson(reader)
                    if (pageNumber == null) throw unexpectedNull("pageNumber", "pageNumber", reader)
                }
                1 -> {
                    width = intAdapter.fromJson(reader)
                    if (width == null) throw unexpectedNull("width", "width", reader)
                }
                2 -> {
                    height = intAdapter.fromJson(reader)
                    if (height == null) throw unexpectedNull("height", "height", reader)
                }
                3 -> imageId = nullableStringAdapter.fromJson(reader)
                // An empty array gives an empty list, distinct from the null left by an absent
                // key.
                4 -> elements = nullableListOfElementAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No relation between pageNumber and the other fields is checked, and zero or negative
        // sizes pass through.
        return Page(
            pageNumber = pageNumber ?: throw missingProperty("pageNumber", "pageNumber", reader),
            width = width ?: throw missingProperty("width", "width", reader),
            height = height ?: throw missingProperty("height", "height", reader),
            imageId = imageId,
            elements = elements)
    }

    override fun toJson(writer: JsonWriter, value: Page?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageNumber")
        intAdapter.toJson(writer, value.pageNumber)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("imageId")
        nullableStringAdapter.toJson(writer, value.imageId)
        writer.name("elements")
        nullableListOfElementAdapter.toJson(writer, value.elements)
        writer.endObject()
    }
}
