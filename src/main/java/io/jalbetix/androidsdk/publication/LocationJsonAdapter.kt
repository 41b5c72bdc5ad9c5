/*
 * Converts Location to and from JSON with Moshi. Decoding matches each key against a six-name
 * table, reads its value through a nullable delegate for its type, and clears one mask bit for
 * each key found. If all six keys appeared, the primary constructor runs directly; otherwise a
 * cached reflected constructor receives the mask so that missing properties take their null
 * defaults. Encoding writes all six keys in declaration order.
 */
package io.jalbetix.androidsdk.publication

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Location>() {
    /**
     * The index order here is what selectName returns and must match the branches in fromJson,
     * from fragments at 0 to partialCfi at 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fragments", "progression",
            "position", "totalProgression", "relativePosition", "partialCfi")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fragments")

    /**
     * Shared by progression and totalProgression; the Int adapter below likewise serves both
     * position and relativePosition.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType,
            emptySet(), "progression")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "position")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "partialCfi")

    /**
     * Cached default-argument constructor; volatile makes a reference stored by one thread visible
     * to others, and concurrent first lookups only repeat the work.
     */
    @Volatile
    private var constructorRef: Constructor<Location>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Location"})"
    }

    override fun fromJson(reader: JsonReader): Location {
        // No property is required, so all six bits from 0 to 5 are optional, and mask0 starts with
        // every bit set.
        var fragments = null as List<String>?
        var progression = null as Float?
        var position = null as Int?
        var totalProgression = null as Float?
        var relativePosition = null as Int?
        var partialCfi = null as String?
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognised keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fragments = nullableListOfStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit; the result is the same here,
                    // since every default is null.
                    mask0 = mask0 and 0b11111111111111111111111111111110.toInt()
                }
                1 -> {
                    progression = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111111111101.toInt()
                }
                2 -> {
                    position = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111111111011.toInt()
                }
                3 -> {
                    totalProgression = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111111110111.toInt()
                }
                4 -> {
                    relativePosition = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111111101111.toInt()
                }
                5 -> {
                    partialCfi = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111111011111.toInt()
                }
            }
        }
        reader.endObject()
        // All six low bits cleared means every key appeared. For example, input with only position
        // clears just bit 2, so the values differ and the reflected path runs.
        return if (mask0 == 0b11111111111111111111111111000000.toInt()) {
            Location(
                    fragments = fragments,
                    progression = progression,
                    position = position,
                    totalProgression = totalProgression,
                    relativePosition = relativePosition,
                    partialCfi = partialCfi
                )
        } else {
            // The set bits of mask0 tell the constructor which parameters take defaults, and the
            // trailing null fills the marker parameter; the type list must follow the Location
            // constructor exactly.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Location::class.java.getDeclaredConstructor(
                    List::class.java, Float::class.javaObjectType, Int::class.javaObjectType, Float::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    fragments,
                    progression,
                    position,
                    totalProgression,
                    relativePosition,
                    partialCfi,
                    mask0,
                    null
                )
        }
    }

    /**
     * Even a sparse Location writes all six names, each null going out as a JSON null that the
     * writer may drop depending on serializeNulls.
     */
    override fun toJson(writer: JsonWriter, value: Location?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fragments")
        this.nullableListOfStringAdapter.toJson(writer, value.fragments)
        writer.name("progression")
        this.nullableFloatAdapter.toJson(writer, value.progression)
        writer.name("position")
        this.nullableIntAdapter.toJson(writer, value.position)
        writer.name("totalProgression")
        this.nullableFloatAdapter.toJson(writer, value.totalProgression)
        writer.name("relativePosition")
        this.nullableIntAdapter.toJson(writer, value.relativePosition)
        writer.name("partialCfi")
        this.nullableStringAdapter.toJson(writer, value.partialCfi)
        writer.endObject()
    }
}
