/*
 * Converts a Locator to and from a JSON object through Moshi's streaming reader and writer, using
 * per-type adapters fetched once from the Moshi instance. fromJson records in a bit mask which
 * optional keys appeared. When all six appeared it calls the constructor directly. Otherwise it
 * calls a cached reflective constructor that takes the mask, so the parameters the JSON omitted
 * keep their declared defaults. toJson writes all seven keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class LocatorJsonAdapter(moshi: Moshi) : JsonAdapter<Locator>() {
    /**
     * The position of each name is the index that selectName returns, so the when branches in
     * fromJson must stay in step with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("href", "type", "title", "locations", "text", "resourceSize", "publicationSize")
    private val hrefAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "href")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "type")
    private val locationsAdapter: JsonAdapter<Location?> = moshi.adapter<Location?>(Location::class.java, emptySet<Annotation>(), "locations")
    private val textAdapter: JsonAdapter<Text?> = moshi.adapter<Text?>(Text::class.java, emptySet<Annotation>(), "text")
    /**
     * Shared by resourceSize and publicationSize; the boxed Integer type lets it return null for a
     * JSON null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet<Annotation>(), "resourceSize")

    // Cached constructor that accepts the default-value mask
    @Volatile
    private var constructorRef: Constructor<Locator>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Locator)"

    override fun fromJson(reader: JsonReader): Locator {
        var href: String? = null
        var type: String? = null
        var title: String? = null
        var locations: Location? = null
        var text: Text? = null
        var resourceSize: Int? = null
        var publicationSize: Int? = null
        // Every bit starts set. Each optional key that is read clears its own bit: type 2, title
        // 4, locations 8, text 16, resourceSize 32, publicationSize 64. The bit is cleared even
        // when the value is JSON null, so an explicit null replaces the default while an absent
        // key keeps it.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped along with their values; a repeated known key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null href fails here, while an absent href fails after the loop.
                0 -> href = hrefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href", reader)
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    locations = locationsAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    text = textAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    resourceSize = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    publicationSize = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // -127 is -1 with all six optional bits cleared, which means every optional key appeared.
        // Example: JSON holding only href and type leaves mask0 at -3, so the else branch runs.
        return if (mask0 == -127) {
            Locator(
                href = href ?: throw Util.missingProperty("href", "href", reader),
                type = type,
                title = title,
                locations = locations,
                text = text,
                resourceSize = resourceSize,
                publicationSize = publicationSize
            )
        } else {
            // Uses Kotlin's synthetic default-argument constructor, whose trailing int mask and
            // marker parameters select which arguments are replaced by defaults. The constructor
            // is looked up once and then served from the cache.
            val localConstructor: Constructor<Locator> = this.constructorRef ?: Locator::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Location::class.java, Text::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // mask0 is passed unchanged, so its set bits mark the parameters missing from the
            // JSON; the final null fills the marker slot.
            localConstructor.newInstance(
                href ?: throw Util.missingProperty("href", "href", reader),
                type,
                title,
                locations,
                text,
                resourceSize,
                publicationSize,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Locator?) {
        // A null Locator is rejected here; nullSafe() is the wrapper for writing nullable values.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("href")
        hrefAdapter.toJson(writer, value.href)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("locations")
        locationsAdapter.toJson(writer, value.locations)
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("resourceSize")
        integerAdapter.toJson(writer, value.resourceSize)
        writer.name("publicationSize")
        integerAdapter.toJson(writer, value.publicationSize)
        writer.endObject()
    }
}
