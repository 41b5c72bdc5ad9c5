/*
 * Reads and writes BlobData as a JSON object with basePath and blobs, keeping the data class's
 * defaults for absent keys. fromJson records in a bit mask which keys appeared. It then calls the
 * primary constructor, or, when a key is missing, the reflected defaults constructor cached in
 * constructorRef. toJson writes both keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BlobDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlobData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "basePath",
        "blobs"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "basePath")

    private val blobsAdapter: JsonAdapter<List<Blob>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Blob::class.java),
        emptySet(), "blobs"
    )

    /**
     * Filled on the first parsed object that lacks a key, then reused by later calls to fromJson.
     */
    @Volatile
    private var constructorRef: Constructor<BlobData>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("BlobData").append(')')
    }

    override fun fromJson(reader: JsonReader): BlobData {
        var basePath: String? = null
        var blobs: List<Blob>? = null
        // All bits start set, and each key clears its own bit. A bit still set tells the defaults
        // constructor to use that parameter's declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    basePath = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    blobs = blobsAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals 3.inv() only when both bits were cleared. Example: {"blobs": []} leaves bit
        // 0 set, so basePath becomes "" rather than null. An explicit "basePath": null clears the
        // bit and keeps the null.
        return if (mask0 == 3.inv()) {
            BlobData(basePath = basePath, blobs = blobs)
        } else {
            val localConstructor: Constructor<BlobData> = this.constructorRef ?:
            BlobData::class.java.getDeclaredConstructor(
                String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                basePath,
                blobs,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BlobData?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("basePath")
        stringAdapter.toJson(writer, value.basePath)
        writer.name("blobs")
        blobsAdapter.toJson(writer, value.blobs)
        writer.endObject()
    }
}
