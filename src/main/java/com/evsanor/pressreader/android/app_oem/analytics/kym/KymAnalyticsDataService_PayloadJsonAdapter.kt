/*
 * Converts KymAnalyticsDataService.Payload to and from JSON with Moshi, one JSON key per property.
 * fromJson collects each string in a local and throws on a null or missing required key. It also
 * uses a bitmask to record which of the four defaulted properties appeared. With all four present
 * it calls the primary constructor; otherwise it uses a cached reflected default-argument
 * constructor, so absent ones take their Kotlin defaults. toJson writes every property in fixed
 * order through the same two string adapters.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym

import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService.Payload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class KymAnalyticsDataService_PayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<Payload>() {

    @Volatile
    private var constructorRef:
            Constructor<Payload>? = null

    /**
     * selectName returns an index into this list, and each when branch in fromJson matches one
     * position, so the order here must stay in step with those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "action",
        "timestamp",
        "userID",
        "email",
        "app_version",
        "appID",
        "cid",
        "issue_date",
        "device_type",
        "OS",
        "OS_version",
        "page_number"
    )

    /**
     * One non-null String adapter serves all eleven keys other than page_number, for both reading
     * and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "action"
        )

    /**
     * Used only for page_number, the one key that may hold JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "pageNumber"
        )

    /**
     * Reads one object. For every field but page_number, a key present with JSON null throws
     * unexpectedNull, while a required key that never appears throws missingProperty after the
     * object is closed. A repeated key overwrites the earlier value.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Payload {
        reader.beginObject()

        // Starts with every bit set. Bits 0x2, 0x20, 0x200 and 0x800 mark timestamp, appID, OS and
        // page_number as still needing defaults, and each is cleared when its key is read.
        var bitmask: Int = -1
        var action: String? = null
        var timestamp: String? = null
        var userId: String? = null
        var email: String? = null
        var appVersion: String? = null
        var appId: String? = null
        var cid: String? = null
        var issueDate: String? = null
        var deviceType: String? = null
        var os: String? = null
        var osVersion: String? = null
        var pageNumber: String? = null

        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    action = stringAdapter.fromJson(reader)
                    if (action == null) {
                        throw Util.unexpectedNull(
                            "action",
                            "action",
                            reader
                        )
                    }
                }

                1 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull(
                            "timestamp",
                            "timestamp",
                            reader
                        )
                    }

                    // -0x3 keeps every bit but 0x2, marking timestamp as supplied; the bit is
                    // cleared only after the null check passes.
                    bitmask = bitmask and -0x3
                }

                2 -> {
                    userId = stringAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull(
                            "userID",
                            "userID",
                            reader
                        )
                    }
                }

                3 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull(
                            "email",
                            "email",
                            reader
                        )
                    }
                }

                4 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    if (appVersion == null) {
                        throw Util.unexpectedNull(
                            "appVersion",
                            "app_version",
                            reader
                        )
                    }
                }

                5 -> {
                    appId = stringAdapter.fromJson(reader)
                    if (appId == null) {
                        throw Util.unexpectedNull(
                            "appID",
                            "appID",
                            reader
                        )
                    }

                    // -0x21 clears bit 0x20 for appID, again only after a non-null value.
                    bitmask = bitmask and -0x21
                }

                6 -> {
                    cid = stringAdapter.fromJson(reader)
                    if (cid == null) {
                        throw Util.unexpectedNull(
                            "cid",
                            "cid",
                            reader
                        )
                    }
                }

                7 -> {
                    issueDate = stringAdapter.fromJson(reader)
                    if (issueDate == null) {
                        throw Util.unexpectedNull(
                            "issueDate",
                            "issue_date",
                            reader
                        )
                    }
                }

                8 -> {
                    deviceType = stringAdapter.fromJson(reader)
                    if (deviceType == null) {
                        throw Util.unexpectedNull(
                            "deviceType",
                            "device_type",
                            reader
                        )
                    }
                }

                9 -> {
                    os = stringAdapter.fromJson(reader)
                    if (os == null) {
                        throw Util.unexpectedNull(
                            "os",
                            "OS",
                            reader
                        )
                    }

                    // -0x201 clears bit 0x200 for OS.
                    bitmask = bitmask and -0x201
                }

                10 -> {
                    osVersion = stringAdapter.fromJson(reader)
                    if (osVersion == null) {
                        throw Util.unexpectedNull(
                            "osVersion",
                            "OS_version",
                            reader
                        )
                    }
                }

                11 -> {
                    // JSON null is accepted here and still clears bit 0x800 via -0x801, so an
                    // explicit null is passed through instead of the default.
                    pageNumber = nullableStringAdapter.fromJson(reader)
                    bitmask = bitmask and -0x801
                }
            }
        }
        reader.endObject()
        // 0xFFFFF5DD is -1 with 0x2, 0x20, 0x200 and 0x800 cleared, meaning all four defaulted
        // keys were read; only then is the primary constructor called directly. An object with
        // every key except timestamp leaves 0xFFFFF5DF and takes the reflective path.
        if (bitmask == 0xFFFFF5DD.toInt()) {

            // Required keys that never appeared are reported in declaration order, so the first
            // absent one is named.
            if (action == null) throw Util.missingProperty(
                "action",
                "action",
                reader
            )

            if (userId == null) throw Util.missingProperty(
                "userID",
                "userID",
                reader
            )

            if (email == null) throw Util.missingProperty(
                "email",
                "email",
                reader
            )

            if (appVersion == null) throw Util.missingProperty(
                "appVersion",
                "app_version",
                reader
            )

            if (cid == null) throw Util.missingProperty(
                "cid",
                "cid",
                reader
            )

            if (issueDate == null) throw Util.missingProperty(
                "issueDate",
                "issue_date",
                reader
            )

            if (deviceType == null) throw Util.missingProperty(
                "deviceType",
                "device_type",
                reader
            )

            if (osVersion == null) throw Util.missingProperty(
                "osVersion",
                "OS_version",
                reader
            )

            // The !! on timestamp, appId and os cannot fail here, because their bits are cleared
            // only after a non-null value was assigned.
            return Payload(
                action,
                timestamp!!,
                userId,
                email,
                appVersion,
                appId!!,
                cid,
                issueDate,
                deviceType,
                os!!,
                osVersion,
                pageNumber
            )
        }
        // Otherwise the constructor taking the twelve values, an int mask and the marker type is
        // looked up by reflection, and only when none is cached yet.
        val localConstructor: Constructor<Payload> = this.constructorRef ?: Payload::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }

        // The same required-key checks run again on this path before the reflective call.
        if (action == null) throw Util.missingProperty(
            "action",
            "action",
            reader
        )

        if (userId == null) throw Util.missingProperty(
            "userID",
            "userID",
            reader
        )

        if (email == null) throw Util.missingProperty(
            "email",
            "email",
            reader
        )

        if (appVersion == null) throw Util.missingProperty(
            "appVersion",
            "app_version",
            reader
        )

        if (cid == null) throw Util.missingProperty(
            "cid",
            "cid",
            reader
        )

        if (issueDate == null) throw Util.missingProperty(
            "issueDate",
            "issue_date",
            reader
        )

        if (deviceType == null) throw Util.missingProperty(
            "deviceType",
            "device_type",
            reader
        )

        if (osVersion == null) throw Util.missingProperty(
            "osVersion",
            "OS_version",
            reader
        )

        // Passes the raw bitmask, so each defaulted parameter whose bit is still set takes its
        // declared default. For example, timestamp left null with bit 0x2 set becomes the current
        // seconds. The trailing null fills the marker parameter.
        val result = localConstructor.newInstance(
            action,
            timestamp,
            userId,
            email,
            appVersion,
            appId,
            cid,
            issueDate,
            deviceType,
            os,
            osVersion,
            pageNumber,
            bitmask,
            null
        )
        return result
    }

    /**
     * Writes the twelve names in fixed order using the same adapters as fromJson; a null Payload
     * throws NullPointerException instead of writing JSON null.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Payload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(
            writer,
            value.action
        )
        writer.name("timestamp")
        stringAdapter.toJson(
            writer,
            value.timestamp
        )
        writer.name("userID")
        stringAdapter.toJson(
            writer,
            value.userID
        )
        writer.name("email")
        stringAdapter.toJson(
            writer,
            value.email
        )
        writer.name("app_version")
        stringAdapter.toJson(
            writer,
            value.appVersion
        )
        writer.name("appID")
        stringAdapter.toJson(
            writer,
            value.appID
        )
        writer.name("cid")
        stringAdapter.toJson(
            writer,
            value.cid
        )
        writer.name("issue_date")
        stringAdapter.toJson(
            writer,
            value.issueDate
        )
        writer.name("device_type")
        stringAdapter.toJson(
            writer,
            value.deviceType
        )
        writer.name("OS")
        stringAdapter.toJson(
            writer,
            value.os
        )
        writer.name("OS_version")
        stringAdapter.toJson(
            writer,
            value.osVersion
        )
        // page_number goes through the nullable adapter; how a null value is written depends on
        // the writer's null-serialization setting.
        writer.name("page_number")
        nullableStringAdapter.toJson(
            writer,
            value.pageNumber
        )
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(KymAnalyticsDataService.Payload)"
}
