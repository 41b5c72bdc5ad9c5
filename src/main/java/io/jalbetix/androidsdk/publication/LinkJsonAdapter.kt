/*
 * Converts Link objects to and from JSON objects with Moshi, one key per property. Decoding walks
 * the object once and matches each key against a fixed name table. It routes each value to a
 * delegate adapter for its type, fetched from the Moshi instance at construction, and records in a
 * bitmask which optional keys appeared. When every optional key appeared, the primary constructor
 * is called; otherwise a reflected constructor receives the mask so that absent properties take
 * their declared defaults. Encoding writes all twelve keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Link>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must follow this exact order, from href at 0 to children at 11.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("href", "type",
            "templated", "title", "rel", "height", "width", "bitrate", "duration",
            "language", "alternate", "children")

    /**
     * Each delegate is created once and serves every property of its type; the last argument names
     * the property in any error Moshi raises while resolving the type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "href")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "type")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "templated")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "rel")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "height")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType,
            emptySet(), "bitrate")

    private val nullableListOfLocalizedStringAdapter: JsonAdapter<List<LocalizedString>?> = moshi.adapter<List<LocalizedString>?>(Types.newParameterizedType(List::class.java, LocalizedString::class.java), emptySet(), "language")

    /**
     * Used for both alternate and children, so nested links are decoded by a Link adapter resolved
     * through the same Moshi instance.
     */
    private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> = moshi.adapter<List<Link>?>(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "alternate")

    /**
     * Holds the default-argument constructor, looked up on the first decode that lacks an optional
     * key; volatile makes the stored reference visible to other threads, and a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Link>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Link"})"
    }

    override fun fromJson(reader: JsonReader): Link {
        // Every property starts as null, and mask0 starts with all 32 bits set; each optional key
        // found clears bit n for the option at index n.
        var href = null as String?
        var type = null as String?
        var templated = null as Boolean?
        var title = null as String?
        var rel = null as List<String>?
        var height = null as Int?
        var width = null as Int?
        var bitrate = null as Float?
        var duration = null as Float?
        var language = null as List<LocalizedString>?
        var alternate = null as List<Link>?
        var children = null as List<Link>?
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is skipped together with its value, so extra properties never
                    // fail the decode.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for href is rejected here, while an absent href is only caught
                    // when the Link is built; a repeated key overwrites the earlier value.
                    href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href",
                            "href", reader)
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is a JSON null, so an explicit null
                    // reaches the constructor as null instead of the default.
                    mask0 = mask0 and 0b11111111111111111111111111111101.toInt()
                }
                2 -> {
                    templated = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111111111011.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111111110111.toInt()
                }
                4 -> {
                    rel = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111111101111.toInt()
                }
                5 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111111011111.toInt()
                }
                6 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111110111111.toInt()
                }
                7 -> {
                    bitrate = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111101111111.toInt()
                }
                8 -> {
                    duration = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111111011111111.toInt()
                }
                9 -> {
                    language = nullableListOfLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111110111111111.toInt()
                }
                10 -> {
                    alternate = nullableListOfLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111101111111111.toInt()
                }
                11 -> {
                    children = nullableListOfLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111111111111111011111111111.toInt()
                }
            }
        }
        reader.endObject()
        // The expected value keeps bit 0 and clears bits 1 to 11, because href never clears its
        // bit; equality means every optional key was present.
        return if (mask0 == 0b11111111111111111111000000000001.toInt()) {
            Link(
                href = href ?: throw Util.missingProperty("href", "href", reader),
                type = type,
                templated = templated,
                title = title,
                rel = rel,
                height = height,
                width = width,
                bitrate = bitrate,
                duration = duration,
                language = language,
                alternate = alternate,
                children = children
            )
        } else {
            // For example, input with only href and type leaves mask0 as -1 with bit 1 cleared;
            // passed as the mask argument, the set bits 2 to 11 make the constructor apply the
            // defaults for templated through children, and the final null fills the marker
            // parameter.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Link::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, List::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType, List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The types passed to getDeclaredConstructor must match the Link constructor exactly;
            // adding or reordering a Link property means changing them, the options table and the
            // bit patterns together.
            localConstructor.newInstance(
                    href ?: throw Util.missingProperty("href", "href", reader),
                    type,
                    templated,
                    title,
                    rel,
                    height,
                    width,
                    bitrate,
                    duration,
                    language,
                    alternate,
                    children,
                    mask0,
                    null
                )
        }
    }

    /**
     * All twelve names are written every time; a null property goes through its nullable delegate
     * as a JSON null, which the writer may drop depending on its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Link?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("href")
        this.stringAdapter.toJson(writer, value.href)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.name("templated")
        this.nullableBooleanAdapter.toJson(writer, value.templated)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value.title)
        writer.name("rel")
        this.nullableListOfStringAdapter.toJson(writer, value.rel)
        writer.name("height")
        this.nullableIntAdapter.toJson(writer, value.height)
        writer.name("width")
        this.nullableIntAdapter.toJson(writer, value.width)
        writer.name("bitrate")
        this.nullableFloatAdapter.toJson(writer, value.bitrate)
        writer.name("duration")
        this.nullableFloatAdapter.toJson(writer, value.duration)
        writer.name("language")
        this.nullableListOfLocalizedStringAdapter.toJson(writer, value.language)
        writer.name("alternate")
        this.nullableListOfLinkAdapter.toJson(writer, value.alternate)
        writer.name("children")
        this.nullableListOfLinkAdapter.toJson(writer, value.children)
        writer.endObject()
    }
}
