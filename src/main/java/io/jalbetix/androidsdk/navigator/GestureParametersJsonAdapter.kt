/*
 * Reads and writes GestureParameters as a JSON object with two nullable numeric keys. fromJson
 * stores each value in a local variable and records in a bit mask which keys appeared. It then
 * calls the constructor directly, or, if a key was absent, calls the synthetic defaults
 * constructor by reflection so that Kotlin defaults apply. That reflected constructor is cached in
 * a volatile field after the first lookup. toJson writes both names on every call.
 */
package io.jalbetix.androidsdk.navigator

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class GestureParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GestureParameters>() {
    /**
     * selectName returns the position of the matched name in this list, so the 0 and 1 branches
     * below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("swipeVelocityThreshold",
            "panPageTurnThreshold")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "swipeVelocityThreshold")

    @Volatile
    private var constructorRef: Constructor<GestureParameters>? = null

    override fun fromJson(reader: JsonReader): GestureParameters {
        var swipeVelocityThreshold: Double? = null
        var panPageTurnThreshold: Double? = null
        // Starts with all bits set; clearing bit 0 or bit 1 records that the matching key was
        // present, even when its value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    swipeVelocityThreshold = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    panPageTurnThreshold = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is the mask with bits 0 and 1 cleared, meaning both keys were seen; with only
        // swipeVelocityThreshold present the mask is 0xfffffffe, so the reflective branch runs.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            GestureParameters(
                    swipeVelocityThreshold = swipeVelocityThreshold,
                    panPageTurnThreshold = panPageTurnThreshold
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<GestureParameters> = this.constructorRef ?:
                    GestureParameters::class.java.getDeclaredConstructor(Double::class.javaObjectType,
                    Double::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Bits still set in mask0 tell the defaults constructor which arguments to replace
            // with their defaults; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                    swipeVelocityThreshold,
                    panPageTurnThreshold,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GestureParameters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("swipeVelocityThreshold")
        nullableDoubleAdapter.toJson(writer, value_.swipeVelocityThreshold)
        writer.name("panPageTurnThreshold")
        nullableDoubleAdapter.toJson(writer, value_.panPageTurnThreshold)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GestureParameters)"
}
