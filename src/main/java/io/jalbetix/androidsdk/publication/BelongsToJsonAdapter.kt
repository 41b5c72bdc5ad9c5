/*
 * Converts BelongsTo objects to and from JSON objects with the keys series and collection. Both
 * keys are read and written as lists of Contributor through one list adapter taken from the Moshi
 * instance. fromJson stores each recognised value, skips any other key and then builds the result;
 * toJson writes both keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BelongsToJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BelongsTo>() {

    /**
     * Position in this list is the index that selectName returns, so the when branches in fromJson
     * must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "series",
        "collection"
    )

    private val listAdapter: JsonAdapter<List<Contributor>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Contributor::class.java),
        emptySet(), "series"
    )

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("BelongsTo").append(')')
    }

    override fun fromJson(reader: JsonReader): BelongsTo {
        var series: List<Contributor>? = null
        var collection: List<Contributor>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and a missing key leaves its field
            // null.
            when (reader.selectName(options)) {
                0 -> {
                    series = listAdapter.fromJson(reader)
                }
                1 -> {
                    collection = listAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BelongsTo(
            series = series,
            collection = collection
        )
    }

    override fun toJson(writer: JsonWriter, value: BelongsTo?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("series")
        listAdapter.toJson(writer, value.series)
        writer.name("collection")
        listAdapter.toJson(writer, value.collection)
        writer.endObject()
    }
}
