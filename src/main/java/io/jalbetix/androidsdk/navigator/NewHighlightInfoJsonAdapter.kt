/*
 * Reads and writes NewHighlightInfo as a JSON object with the keys id, startLocator, endLocator
 * and color, and passes each value to an adapter obtained from the Moshi instance. fromJson fills
 * local nulls while it scans keys in any order, then requires all four; toJson always writes the
 * four keys in a fixed order.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.jalbetix.androidsdk.publication.Locator

/**
 * Moshi adapter for [NewHighlightInfo].
 */
class NewHighlightInfoJsonAdapter(moshi: Moshi): JsonAdapter<NewHighlightInfo>() {
    /**
     * Positions in this list are the indexes selectName returns, so they must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
    "startLocator",
    "endLocator",
    "color")

    /**
     * One String adapter serves both id and color, just as locatorAdapter serves both locators.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "id")
    private val locatorAdapter: JsonAdapter<Locator> = moshi.adapter(Locator::class.java,
    emptySet(), "startLocator")

    override fun fromJson(reader: JsonReader): NewHighlightInfo {
        var id: String? = null
        var startLocator: Locator? = null
        var endLocator: Locator? = null
        var color: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any key throws at once instead of leaving the field
                // unset.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> startLocator = locatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startLocator", "startLocator", reader)
                2 -> endLocator = locatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endLocator", "endLocator", reader)
                3 -> color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color",
                    "color", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key absent from the object throws only here, after the whole object has been read; a
        // key repeated in the JSON keeps its last value.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (startLocator == null) throw Util.missingProperty("startLocator", "startLocator", reader)
        if (endLocator == null) throw Util.missingProperty("endLocator", "endLocator", reader)
        if (color == null) throw Util.missingProperty("color", "color", reader)
        return NewHighlightInfo(id, startLocator, endLocator, color)
    }

    override fun toJson(writer: JsonWriter, value: NewHighlightInfo?) {
        if (value == null) {
            // Nullable values must go through nullSafe(), because this adapter rejects null
            // outright.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("startLocator")
        locatorAdapter.toJson(writer, value.startLocator)
        writer.name("endLocator")
        locatorAdapter.toJson(writer, value.endLocator)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${NewHighlightInfo::class.java.simpleName})"
    }


}
