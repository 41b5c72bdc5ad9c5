package io.jalbetix.androidsdk.publication

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi as d0
import com.squareup.moshi.JsonAdapter as r_2
import com.squareup.moshi.JsonReader as u_2
import com.squareup.moshi.JsonWriter as z_2
import com.squareup.moshi.internal.Util as c_2

class LocatorJsonAdapter(moshi: d0) : r_2<Locator>() {
    private val options: u_2.Options = u_2.Options.of("href", "type", "title", "locations", "text", "resourceSize", "publicationSize")
    private val hrefAdapter: r_2<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "href")
    private val stringAdapter: r_2<String?> = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "type")
    private val locationsAdapter: r_2<Location?> = moshi.adapter<Location?>(Location::class.java, emptySet<Annotation>(), "locations")
    private val textAdapter: r_2<Text?> = moshi.adapter<Text?>(Text::class.java, emptySet<Annotation>(), "text")
    private val integerAdapter: r_2<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet<Annotation>(), "resourceSize")

    // Cached constructor that accepts the default-value mask
    @Volatile
    private var constructorRef: Constructor<Locator>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Locator)"

    override fun fromJson(reader: u_2): Locator {
        var href: String? = null
        var type: String? = null
        var title: String? = null
        var locations: Location? = null
        var text: Text? = null
        var resourceSize: Int? = null
        var publicationSize: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> href = hrefAdapter.fromJson(reader) ?: throw c_2.unexpectedNull("href", "href", reader)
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
        return if (mask0 == -127) {
            Locator(
                href = href ?: throw c_2.missingProperty("href", "href", reader),
                type = type,
                title = title,
                locations = locations,
                text = text,
                resourceSize = resourceSize,
                publicationSize = publicationSize
            )
        } else {
            val localConstructor: Constructor<Locator> = this.constructorRef ?: Locator::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Location::class.java, Text::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Integer.TYPE, c_2.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                href ?: throw c_2.missingProperty("href", "href", reader),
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

    override fun toJson(writer: z_2, value: Locator?) {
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
