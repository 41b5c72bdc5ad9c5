/*
 * Reads and writes BookAccessStatus as a JSON object with five optional fields. fromJson records
 * in a bit mask which fields appeared. If all five were present, it calls the primary constructor.
 * Otherwise it uses Kotlin's synthetic defaults constructor, found by reflection and cached, so
 * that absent fields take their declared defaults. toJson always writes all five names, even when
 * a value is null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookAccessStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookAccessStatus>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("available", "startDate", "expiryDate", "product", "sponsor")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType,
            emptySet(),
            "available"
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(),
            "startDate"
        )

    private val productAdapter: JsonAdapter<BookProduct?> =
        moshi.adapter(BookProduct::class.java,
            emptySet(),
            "product"
        )

    private val sponsorAdapter: JsonAdapter<BookSponsor?> =
        moshi.adapter(BookSponsor::class.java,
            emptySet(),
            "sponsor"
        )

    /**
     * Holds the cached defaults constructor. It is volatile so that a lookup done on one thread is
     * seen by others, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BookAccessStatus>? = null

    override fun fromJson(reader: JsonReader): BookAccessStatus {
        var available: Boolean? = null
        var startDate: String? = null
        var expiryDate: String? = null
        var product: BookProduct? = null
        var sponsor: BookSponsor? = null
        // Bit values are available=1, startDate=2, expiryDate=4, product=8 and sponsor=16. Each
        // bit stays set until its field is read, and it is cleared even when the value is JSON
        // null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    available = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    startDate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    expiryDate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 ->{
                    product = productAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    sponsor = sponsorAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // When all five bits are cleared, the mask is -1 with its low five bits off, which is -32.
        // For example, reading only available and sponsor leaves -1 & ~1 & ~16 = -18, so the
        // reflective path is taken.
        return when (mask0) {
            -32 -> BookAccessStatus(
                available, startDate, expiryDate, product, sponsor
            )
            else -> {
                val localConstructor = constructorRef ?: BookAccessStatus::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, String::class.java, String::class.java, BookProduct::class.java, BookSponsor::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                // The mask tells the synthetic constructor which parameters to replace with their
                // defaults. An absent available therefore becomes false, while an explicit null
                // stays null. The trailing null fills the marker parameter.
                localConstructor.newInstance(
                    available, startDate, expiryDate, product, sponsor, mask0, null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: BookAccessStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("available")
        booleanAdapter.toJson(writer, value.available)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("expiryDate")
        stringAdapter.toJson(writer, value.expiryDate)
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.name("sponsor")
        sponsorAdapter.toJson(writer, value.sponsor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookAccessStatus)"
}
