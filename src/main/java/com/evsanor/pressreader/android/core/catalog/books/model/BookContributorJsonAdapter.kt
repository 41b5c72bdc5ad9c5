/*
 * Serializes BookContributor with Moshi, where id is required and the other three properties are
 * optional. fromJson keeps id out of mask0, and a missing or null id throws. The three optional
 * properties clear bits that decide between the primary constructor and the reflective
 * default-arguments constructor cached in constructorRef. toJson writes all four names in order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class BookContributorJsonAdapter(moshi: Moshi) : JsonAdapter<BookContributor>() {
    val options = JsonReader.Options.of("id", "name", "type", "roles")

    /**
     * Primitive Int lookup, unlike the nullable delegates below; decoding id treats a null result
     * as an error.
     */
    val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "name")
    /**
     * Parameterized List<String> type, so Moshi supplies a collection adapter whose elements are
     * strings.
     */
    val rolesAdapter = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "roles")

    @Volatile
    var constructorRef: Constructor<BookContributor>? = null

    override fun fromJson(reader: JsonReader): BookContributor {
        var id: Int? = null
        var name: String? = null
        var type: String? = null
        var roles: List<String>? = null
        // Bit 0 is never cleared because id has no default; only bits 1 to 3, for name, type and
        // roles, are tracked.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    roles = rolesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // -0x0F is -1 with bits 1 to 3 cleared, meaning all the optional properties appeared.
        // Example: {"id":7,"name":"A"} leaves mask0 at -3, which sends construction through the
        // reflective path with type and roles defaulted.
        return if (mask0 == -0x0000000F) {
            BookContributor(id = id
                ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                type = type,
                roles = roles)
        } else {
            // Missing properties go through the synthetic constructor so their defaults apply
            val localConstructor: Constructor<BookContributor> = this.constructorRef ?:
            BookContributor::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // id is checked on this path too, because the default-arguments constructor takes it
            // as a primitive int with no default to fall back on.
            localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader), name, type, roles,
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookContributor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("roles")
        rolesAdapter.toJson(writer, value.roles)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookContributor)"
}
