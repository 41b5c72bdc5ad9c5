/*
 * Converts BookRenewLicense to and from JSON with the keys status, message and license. fromJson
 * requires status: a JSON null throws unexpectedNull and an absent key throws missingProperty.
 * message and license may be null or missing. Nested values are handled by the adapters the Moshi
 * instance supplies for RenewalStatus, BookRenewLicenseMessage and BookActiveLicense.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects
import app.library.purchase.RenewalStatus

class BookRenewLicenseJsonAdapter(moshi: Moshi) : JsonAdapter<BookRenewLicense>() {

    /**
     * Indices 0, 1 and 2 match the cases in fromJson; any other key gives -1 and is skipped along
     * with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "license")

    private val statusAdapter: JsonAdapter<RenewalStatus> = moshi.adapter(RenewalStatus::class.java, emptySet(), "status")

    private val messageAdapter: JsonAdapter<BookRenewLicenseMessage?> = moshi.adapter(BookRenewLicenseMessage::class.java, emptySet(), "message")

    private val licenseAdapter: JsonAdapter<BookActiveLicense?> = moshi.adapter(BookActiveLicense::class.java, emptySet(), "license")

    override fun fromJson(reader: JsonReader): BookRenewLicense? {
        var status: RenewalStatus? = null
        var message: BookRenewLicenseMessage? = null
        var license: BookActiveLicense? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    status = this.statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                // No null check: a JSON null message or license stays null, the same as when the
                // key is absent.
                1 -> message = this.messageAdapter.fromJson(reader)
                2 -> license = this.licenseAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only status can be missing at this point; for example, {"license":null} throws here for
        // status.
        return if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        } else BookRenewLicense(status, message, license)
    }

    /**
     * Keys are written in the fixed order status, message, license; the null check applies only to
     * the whole object, not to message or license.
     */
    override fun toJson(writer: JsonWriter, bookRenewLicense: BookRenewLicense?) {
        Objects.requireNonNull<BookRenewLicense>(bookRenewLicense, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        this.statusAdapter.toJson(writer, bookRenewLicense!!.status)
        writer.name("message")
        this.messageAdapter.toJson(writer, bookRenewLicense.message)
        writer.name("license")
        this.licenseAdapter.toJson(writer, bookRenewLicense.license)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BookRenewLicense)"
    }
}
