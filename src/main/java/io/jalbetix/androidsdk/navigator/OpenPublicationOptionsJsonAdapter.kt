/*
 * Converts OpenPublicationOptions to and from a JSON object whose locator and viewSettings keys
 * are both optional. fromJson records in a bit mask which keys appeared. When both appeared it
 * calls the public constructor. Otherwise it calls the Kotlin synthetic default-argument
 * constructor, found by reflection and cached, so absent properties get their declared defaults.
 * toJson always passes both properties to their adapters, in a fixed order.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.jalbetix.androidsdk.publication.Locator
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [OpenPublicationOptions].
 */
class OpenPublicationOptionsJsonAdapter(moshi: Moshi): JsonAdapter<OpenPublicationOptions>() {

    private val options = JsonReader.Options.of("locator", "viewSettings")

    private val nullableLocatorAdapter: JsonAdapter<Locator?> = moshi.adapter(
        Locator::class.java, emptySet(),
            "locator")
    private val nullableViewSettingsAdapter : JsonAdapter<ViewSettings?> = moshi.adapter(
        ViewSettings::class.java,
        emptySet(), "viewSettings")

    /**
     * Cached synthetic constructor that applies default values for properties missing from the JSON.
     */
    @Volatile
    private var constructorRef: Constructor<OpenPublicationOptions>? = null

    override fun fromJson(reader: JsonReader): OpenPublicationOptions {
        var locator: Locator? = null
        var viewSettings: ViewSettings? = null
        // Bit n stays set while property n is absent from the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locator = nullableLocatorAdapter.fromJson(reader)
                    // Clearing bit 0 marks locator as present even when its JSON value is null, so
                    // an explicit null is kept instead of being replaced by the default.
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    viewSettings = nullableViewSettingsAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All properties were present, so no defaults are needed
        if(mask == -4) {
            // -1 with bits 0x1 and 0x2 cleared is binary ...11100, which is -4, so this branch
            // runs only when both keys were seen.
            return OpenPublicationOptions(locator=locator, viewSettings=viewSettings)
        } else {
            // Two threads may both find the field empty and both look up the constructor; each
            // stores the same constructor, so the race costs only a repeated lookup.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The synthetic constructor takes the two properties, then the int mask of
                // defaulted parameters, then a marker argument; this parameter list must match the
                // data class's constructor, or the lookup throws NoSuchMethodException.
                localConstructor = OpenPublicationOptions::class.java.getDeclaredConstructor(
                    Locator::class.java,
                    ViewSettings::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,

                )
                this.constructorRef = localConstructor
            }
            // Mask bits that are still set tell the constructor which parameters to replace with
            // defaults, and the trailing null fills the marker slot. For example, JSON with only
            // locator gives mask -2, which leaves bit 1 set, so viewSettings takes its default.
            return localConstructor.newInstance(
                locator, viewSettings, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OpenPublicationOptions?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locator")
        nullableLocatorAdapter.toJson(writer, value.locator)
        writer.name("viewSettings")
        nullableViewSettingsAdapter.toJson(writer, value.viewSettings)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${OpenPublicationOptions::class.java.simpleName})"
    }

}
