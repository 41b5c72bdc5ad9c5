/*
 * Reads and writes PageLabelInfo as a JSON object with five required keys. The enum type, both
 * strings, the integer index and the nested Position are each handled by an adapter from the Moshi
 * instance. fromJson accepts the keys in any order, skips unknown ones, and fails if any key is
 * null or missing. toJson writes all five keys in declaration order.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [PageLabelInfo].
 */
class PageLabelInfoJsonAdapter(moshi: Moshi): JsonAdapter<PageLabelInfo>() {
    /**
     * Index order here must match the when branches in fromJson, from type at 0 through position
     * at 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
    "location",
    "label",
    "spineItemIndex",
    "position")

    private val pageLabelLocationTypeAdapter: JsonAdapter<PageLabelLocationType> =
        moshi.adapter(PageLabelLocationType::class.java, emptySet(), "type")
    /**
     * Shared by location and label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "location")
    /**
     * Reading through Moshi's int adapter means spineItemIndex must be a JSON number that fits in
     * an int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
    "spineItemIndex")
    private val positionAdapter : JsonAdapter<Position> = moshi.adapter(Position::class.java,
    emptySet(), "position")

    override fun fromJson(reader: JsonReader): PageLabelInfo {
        var type: PageLabelLocationType? = null
        var location: String? = null
        var label: String? = null
        var spineItemIndex: Int? = null
        var position: Position? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // How the enum is read from JSON depends on the adapter Moshi supplies for
                // PageLabelLocationType; a JSON null here throws immediately.
                0 -> type = pageLabelLocationTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type", "type", reader)
                1 -> location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "location", "location", reader)
                2 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "label", "label", reader)
                3 -> spineItemIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "spineItemIndex", "spineItemIndex", reader)
                4 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "position", "position", reader)
                -1 -> {
                    // Unknown keys are consumed with their values, so extra fields do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run in declaration order, so when several keys are absent the error names
        // the first missing one of type, location, label, spineItemIndex and position.
        if (type == null) throw Util.missingProperty("type", "type", reader)
        if (location == null) throw Util.missingProperty("location", "location", reader)
        if (label == null) throw Util.missingProperty("label", "label", reader)
        if (spineItemIndex == null) throw Util.missingProperty("spineItemIndex", "spineItemIndex", reader)
        if (position == null) throw Util.missingProperty("position", "position", reader)
        return PageLabelInfo(type, location, label, spineItemIndex, position)
    }

    override fun toJson(writer: JsonWriter, value: PageLabelInfo?) {
        if (value == null) {
            // Nullable values must be wrapped with nullSafe(), because a null value throws here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        pageLabelLocationTypeAdapter.toJson(writer, value.type)
        writer.name("location")
        stringAdapter.toJson(writer, value.location)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("spineItemIndex")
        intAdapter.toJson(writer, value.spineItemIndex)
        writer.name("position")
        positionAdapter.toJson(writer, value.position)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${PageLabelInfo::class.java.simpleName})"
    }
}
