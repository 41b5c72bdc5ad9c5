/*
 * Converts BookActiveLicense objects to and from JSON with Moshi, and treats all six properties as
 * required and non-null. fromJson walks the object's names and matches each one against options by
 * index. It decodes each value with the delegate adapter for that property's type and builds the
 * license once the whole object has been read. toJson writes the same six names in a fixed order
 * through the same delegates.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class BookActiveLicenseJsonAdapter(moshi: Moshi) : JsonAdapter<BookActiveLicense>() {
    /**
     * Each name's position here is the number matched by fromJson's when branches, so reordering
     * or inserting a name shifts every branch after it.
     */
    val options = JsonReader.Options.of("bookId", "product", "startDate", "expiryDate", "sponsor", "orderId")

    /**
     * One string delegate serves bookId, startDate, expiryDate and orderId; the name argument only
     * labels this lookup.
     */
    val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "bookId")
    val productAdapter = moshi.adapter<BookProduct>(BookProduct::class.java, emptySet(), "product")
    val sponsorAdapter = moshi.adapter<BookSponsor>(BookSponsor::class.java, emptySet(), "sponsor")

    override fun fromJson(reader: JsonReader): BookActiveLicense {
        reader.beginObject()
        var bookId: String? = null
        var product: BookProduct? = null
        var startDate: String? = null
        var expiryDate: String? = null
        var sponsor: BookSponsor? = null
        var orderId: String? = null
        while (reader.hasNext()) {
            // selectName returns -1 for names not in options, and those names are skipped along
            // with their values; a name that repeats overwrites its earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws unexpectedNull right away, while a key that never
                // appears leaves the local null and is reported after the loop as a missing
                // property.
                0 -> bookId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bookId", "bookId", reader)
                1 -> product = productAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("product", "product", reader)
                2 -> startDate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("startDate", "startDate", reader)
                3 -> expiryDate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expiryDate", "expiryDate", reader)
                4 -> sponsor = sponsorAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sponsor", "sponsor", reader)
                5 -> orderId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderId", "orderId", reader)
            }
        }
        reader.endObject()
        // Arguments are checked left to right, so when several properties are absent the error
        // names the first one, bookId before product and so on.
        return BookActiveLicense(bookId
            ?: throw Util.missingProperty("bookId", "bookId", reader),
            product ?: throw Util.missingProperty("product", "product", reader),
            startDate ?: throw Util.missingProperty("startDate", "startDate", reader),
            expiryDate ?: throw Util.missingProperty("expiryDate", "expiryDate", reader),
            sponsor ?: throw Util.missingProperty("sponsor", "sponsor", reader),
            orderId ?: throw Util.missingProperty("orderId", "orderId", reader))
    }

    override fun toJson(writer: JsonWriter, value: BookActiveLicense?) {
        if (value == null) {
            // toJson does not accept a null license; callers that may pass null need this adapter
            // wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bookId")
        stringAdapter.toJson(writer, value.bookId)
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("expiryDate")
        stringAdapter.toJson(writer, value.expiryDate)
        writer.name("sponsor")
        sponsorAdapter.toJson(writer, value.sponsor)
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookActiveLicense)"
}
