/*
 * Reads and writes Blob as a JSON object with spineItemHref, blobPath and blobLength, keeping
 * Blob's defaults for absent keys. One string adapter serves both text fields. fromJson notes in a
 * bit mask which keys were seen. It calls the primary constructor when all three were seen, and
 * otherwise the reflected defaults constructor cached in constructorRef. toJson writes all three
 * keys in order.
 */
package io.jalbetix.androidsdk.publication

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BlobJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Blob>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "spineItemHref",
        "blobPath",
        "blobLength"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "spineItemHref")

    /**
     * This adapter is requested for Integer rather than primitive int, so a JSON null decodes to
     * null instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Integer::class.java, emptySet(), "blobLength")

    @Volatile
    private var constructorRef: Constructor<Blob>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Blob").append(')')
    }

    override fun fromJson(reader: JsonReader): Blob {
        var spineItemHref: String? = null
        var blobPath: String? = null
        var blobLength: Int? = null
        // Bits 0, 1 and 2 stand for spineItemHref, blobPath and blobLength. Each bit is cleared
        // when its key is read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spineItemHref = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    blobPath = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    blobLength = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 7.inv() means all three keys appeared. Example: {"blobPath": "a"} clears only bit 1,
        // giving mask0 = -3. Bits 0 and 2 stay set, so spineItemHref gets its default null and
        // blobLength gets 0.
        return if (mask0 == 7.inv()) {
            Blob(
                spineItemHref = spineItemHref,
                blobPath = blobPath,
                blobLength = blobLength
            )
        } else {
            // The parameter types must match the defaults constructor: the three fields, then the
            // int mask and the marker, which is passed as null.
            val localConstructor: Constructor<Blob> = this.constructorRef ?:
            Blob::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Integer::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                spineItemHref,
                blobPath,
                blobLength,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Blob?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("spineItemHref")
        stringAdapter.toJson(writer, value.spineItemHref)
        writer.name("blobPath")
        stringAdapter.toJson(writer, value.blobPath)
        writer.name("blobLength")
        integerAdapter.toJson(writer, value.blobLength)
        writer.endObject()
    }
}
