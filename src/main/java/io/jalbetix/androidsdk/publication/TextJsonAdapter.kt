/*
 * Reads and writes Text as a JSON object with the optional string keys before, after and
 * highlight. fromJson collects each key it finds and records which ones it saw in a bit mask. If
 * all three keys were present, it calls the plain constructor. Otherwise it uses a cached
 * reflective constructor so that Text fills in defaults for the missing keys. toJson always writes
 * all three keys, in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class TextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Text>() {
    /**
     * selectName returns the index of a key in this list, so the order here sets the numbering of
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("before", "after", "highlight")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "before")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Text").append(')')
    }

    override fun fromJson(reader: JsonReader): Text {
        var before: String? = null
        var after: String? = null
        var highlight: String? = null
        // Bit i stays set while the i-th constructor parameter is absent. A set bit tells Kotlin's
        // defaulting constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    before = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    after = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    highlight = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, meaning every key was present. Example: giving only
        // before leaves the mask at -2, so the reflective branch runs. An explicit JSON null still
        // clears its bit, so null is passed instead of the default.
        return if (mask0 == -8) {
            Text(
                before = before,
                after = after,
                highlight = highlight
            )
        } else {
            // The lookup is cached in constructorRef. Two threads may both perform it, but they
            // store the same constructor.
            val localConstructor: Constructor<Text> = this.constructorRef ?:
            Text::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(before, after, highlight, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Text?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("before")
        stringAdapter.toJson(writer, value_.before)
        writer.name("after")
        stringAdapter.toJson(writer, value_.after)
        writer.name("highlight")
        stringAdapter.toJson(writer, value_.highlight)
        writer.endObject()
    }
    @Volatile
    private var constructorRef: Constructor<Text>? = null
}
