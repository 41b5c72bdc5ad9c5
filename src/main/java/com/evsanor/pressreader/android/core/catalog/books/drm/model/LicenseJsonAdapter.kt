/*
 * Converts License to and from a JSON object with five required fields: id, encryption, links,
 * user and rights. fromJson collects each field into a local, delegating nested values to adapters
 * obtained from Moshi at construction, then builds License only after endObject, so the required
 * fields are checked once the whole object has been read. toJson passes the five fields to their
 * adapters in a fixed order. Because the nested adapters carry their own rules, a License read
 * succeeds only if each nested object also satisfies its adapter.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LicenseJsonAdapter(moshi: Moshi) : JsonAdapter<License>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "encryption", "links", "user", "rights")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "id")

    private val encryptionAdapter: JsonAdapter<Encryption?> = moshi.adapter(
            Encryption::class.java, emptySet(), "encryption")

    /**
     * Built with Types.newParameterizedType so Moshi resolves a List<Links> adapter, which reads a
     * JSON array element by element through the adapter Moshi has for Links.
     */
    private val linksAdapter: JsonAdapter<List<Links>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Links::class.java), emptySet(), "links")

    private val userAdapter: JsonAdapter<User?> = moshi.adapter(
            User::class.java, emptySet(), "user")

    private val rightsAdapter: JsonAdapter<Rights?> = moshi.adapter(
            Rights::class.java, emptySet(), "rights")

    override fun fromJson(reader: JsonReader): License {
        var id: String? = null
        var encryption: Encryption? = null
        var links: List<Links>? = null
        var user: User? = null
        var rights: Rights? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each required field rejects an explicit JSON null here; an empty links array is
                // accepted, since only null is checked.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "id", "id", reader)
                1 -> encryption = encryptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "encryption", "encryption", reader)
                2 -> links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "links", "links", reader)
                3 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "user", "user", reader)
                4 -> rights = rightsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "rights", "rights", reader)
                -1 -> {
                    // Unknown names are skipped together with their whole value, including any
                    // nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are reported in argument order: an object with id, encryption and links
        // but without user and rights fails on user.
        return License(
                id = id ?: throw Util.missingProperty(
                "id", "id", reader),
                encryption = encryption ?: throw Util.missingProperty(
                "encryption", "encryption", reader),
                links = links ?: throw Util.missingProperty(
                "links", "links", reader),
                user = user ?: throw Util.missingProperty(
                "user", "user", reader),
                rights = rights ?: throw Util.missingProperty(
                "rights", "rights", reader))
    }

    override fun toJson(writer: JsonWriter, license: License?) {
        if (license == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, license.id)
        writer.name("encryption")
        this.encryptionAdapter.toJson(writer, license.encryption)
        writer.name("links")
        this.linksAdapter.toJson(writer, license.links)
        writer.name("user")
        this.userAdapter.toJson(writer, license.user)
        writer.name("rights")
        this.rightsAdapter.toJson(writer, license.rights)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(License)"
    }

}
