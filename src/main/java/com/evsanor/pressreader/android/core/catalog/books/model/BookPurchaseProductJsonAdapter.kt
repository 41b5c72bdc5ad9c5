/*
 * Converts BookPurchaseProduct to and from a JSON object whose keys match its property names.
 * fromJson walks the keys in any order and routes each through the adapter for its type; a
 * repeated key keeps the last value seen, and unknown keys are skipped. Every property but
 * currency is required. A JSON null throws unexpectedNull at once, while a key that never appears
 * throws missingProperty after the object ends. toJson writes all thirteen keys in declaration
 * order using the same shared adapters.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class BookPurchaseProductJsonAdapter(moshi: Moshi) : JsonAdapter<BookPurchaseProduct>() {

    /**
     * Each index here is a case in fromJson, from 0 for type through 12 for sponsor; inserting a
     * name shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "title", "token", "currency", "price", "formattedPrice", "discount", "formattedDiscount", "total", "formattedTotal", "productId", "autoRenewEnabled", "sponsor")

    /**
     * One non-null string adapter serves type, title, token, formattedPrice, formattedDiscount,
     * total, formattedTotal and productId, so each of them rejects JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Used only for currency, the one property allowed to be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "currency")

    /**
     * Shared by price and discount.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "price")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "autoRenewEnabled")

    /**
     * Nested objects are handed to whatever adapter the Moshi instance supplies for BookSponsor.
     */
    private val sponsorAdapter: JsonAdapter<BookSponsor> = moshi.adapter(BookSponsor::class.java, emptySet(), "sponsor")

    /**
     * Each local stays null until its key is read, which is how the checks after endObject tell an
     * absent key from a present one. An empty object {} therefore fails on type, the first check.
     */
    override fun fromJson(reader: JsonReader): BookPurchaseProduct? {
        var type: String? = null
        var title: String? = null
        var token: String? = null
        var currency: String? = null
        var price: Float? = null
        var formattedPrice: String? = null
        var discount: Float? = null
        var formattedDiscount: String? = null
        var total: String? = null
        var formattedTotal: String? = null
        var productId: String? = null
        var autoRenewEnabled: Boolean? = null
        var sponsor: BookSponsor? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    title = this.stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                2 -> {
                    token = this.stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                // No null check here: a JSON null and an absent currency both leave the value null
                // when it reaches the constructor.
                3 -> currency = this.nullableStringAdapter.fromJson(reader)
                4 -> {
                    // price and discount go through the float adapter, so a JSON number such as
                    // 4.99 becomes 4.99f, and a JSON null throws instead of defaulting to zero.
                    price = this.floatAdapter.fromJson(reader)
                    if (price == null) {
                        throw Util.unexpectedNull("price", "price", reader)
                    }
                }
                5 -> {
                    formattedPrice = this.stringAdapter.fromJson(reader)
                    if (formattedPrice == null) {
                        throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)
                    }
                }
                6 -> {
                    discount = this.floatAdapter.fromJson(reader)
                    if (discount == null) {
                        throw Util.unexpectedNull("discount", "discount", reader)
                    }
                }
                7 -> {
                    formattedDiscount = this.stringAdapter.fromJson(reader)
                    if (formattedDiscount == null) {
                        throw Util.unexpectedNull("formattedDiscount", "formattedDiscount", reader)
                    }
                }
                8 -> {
                    total = this.stringAdapter.fromJson(reader)
                    if (total == null) {
                        throw Util.unexpectedNull("total", "total", reader)
                    }
                }
                9 -> {
                    formattedTotal = this.stringAdapter.fromJson(reader)
                    if (formattedTotal == null) {
                        throw Util.unexpectedNull("formattedTotal", "formattedTotal", reader)
                    }
                }
                10 -> {
                    productId = this.stringAdapter.fromJson(reader)
                    if (productId == null) {
                        throw Util.unexpectedNull("productId", "productId", reader)
                    }
                }
                11 -> {
                    autoRenewEnabled = this.booleanAdapter.fromJson(reader)
                    if (autoRenewEnabled == null) {
                        throw Util.unexpectedNull("autoRenewEnabled", "autoRenewEnabled", reader)
                    }
                }
                12 -> {
                    sponsor = this.sponsorAdapter.fromJson(reader)
                    if (sponsor == null) {
                        throw Util.unexpectedNull("sponsor", "sponsor", reader)
                    }
                }
                -1 -> {
                    // Unknown names are consumed together with their whole value, including nested
                    // objects or arrays, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so the reader sits past this object before the
        // required-property checks run.
        reader.endObject()
        // Missing properties are checked in declaration order and only the first is reported, so
        // an object lacking both title and price throws for title.
        return if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        } else if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        } else if (token == null) {
            throw Util.missingProperty("token", "token", reader)
        } else if (price == null) {
            throw Util.missingProperty("price", "price", reader)
        } else if (formattedPrice == null) {
            throw Util.missingProperty("formattedPrice", "formattedPrice", reader)
        } else if (discount == null) {
            throw Util.missingProperty("discount", "discount", reader)
        } else if (formattedDiscount == null) {
            throw Util.missingProperty("formattedDiscount", "formattedDiscount", reader)
        } else if (total == null) {
            throw Util.missingProperty("total", "total", reader)
        } else if (formattedTotal == null) {
            throw Util.missingProperty("formattedTotal", "formattedTotal", reader)
        } else if (productId == null) {
            throw Util.missingProperty("productId", "productId", reader)
        } else if (autoRenewEnabled == null) {
            throw Util.missingProperty("autoRenewEnabled", "autoRenewEnabled", reader)
        } else if (sponsor == null) {
            throw Util.missingProperty("sponsor", "sponsor", reader)
        } else BookPurchaseProduct(type, title, token, currency, price, formattedPrice, discount, formattedDiscount, total, formattedTotal, productId, autoRenewEnabled, sponsor)
    }

    /**
     * A null value throws NullPointerException with the given message, so the adapter must be
     * wrapped with nullSafe to accept null.
     */
    override fun toJson(writer: JsonWriter, bookPurchaseProduct: BookPurchaseProduct?) {
        Objects.requireNonNull<BookPurchaseProduct>(bookPurchaseProduct, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, bookPurchaseProduct!!.type)
        writer.name("title")
        this.stringAdapter.toJson(writer, bookPurchaseProduct.title)
        writer.name("token")
        this.stringAdapter.toJson(writer, bookPurchaseProduct.token)
        writer.name("currency")
        // currency is the only property here that may be null when it is written.
        this.nullableStringAdapter.toJson(writer, bookPurchaseProduct.currency)
        writer.name("price")
        this.floatAdapter.toJson(writer, bookPurchaseProduct.price)
        writer.name("formattedPrice")
        this.stringAdapter.toJson(writer, bookPurchaseProduct.formattedPrice)
        writer.name("discount")
        this.floatAdapter.toJson(writer, bookPurchaseProduct.discount)
        writer.name("formattedDiscount")
        this.stringAdapter.toJson(writer, bookPurchaseProduct.formattedDiscount)
        writer.name("total")
        this.stringAdapter.toJson(writer, bookPurchaseProduct.total)
        writer.name("formattedTotal")
        this.stringAdapter.toJson(writer, bookPurchaseProduct.formattedTotal)
        writer.name("productId")
        this.stringAdapter.toJson(writer, bookPurchaseProduct.productId)
        writer.name("autoRenewEnabled")
        this.booleanAdapter.toJson(writer, bookPurchaseProduct.autoRenewEnabled)
        writer.name("sponsor")
        // Writing sponsor hands off to the BookSponsor adapter, which produces the nested object.
        this.sponsorAdapter.toJson(writer, bookPurchaseProduct.sponsor)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BookPurchaseProduct)"
    }
}
