/*
 * Reads and writes WireValue as a JSON object with the keys id, type, value and name. type must be
 * present and non-null, value is read as an untyped JSON value, and id and name are optional. A
 * bit mask records which optional keys appeared, so a cached reflective constructor can apply
 * WireValue's null defaults when needed. toJson writes all four keys in order.
 */
package io.jalbetix.androidsdk.relay

import java.lang.reflect.Constructor

import app.relay.ProxyMode

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class WireValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WireValue>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "value",
        "name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val typeAdapter: JsonAdapter<ProxyMode> = moshi.adapter(ProxyMode::class.java,
        emptySet(), "type")

    /**
     * Moshi's adapter for Any produces maps, lists, strings, booleans, null, or a Double for any
     * number. For example, a value of 3 reads back as 3.0.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "value")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("WireValue").append(')')
    }

    override fun fromJson(reader: JsonReader): WireValue {
        var id: String? = null
        var type: ProxyMode? = null
        var value: Any? = null
        // Bits 0 and 3 track id and name. value has no default, so it is not tracked, and an
        // absent value key simply leaves it null.
        var mask0 = -1
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> value = anyAdapter.fromJson(reader)
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
            }
        }
        reader.endObject()
        // -10 is -1 with bits 0 and 3 cleared. Example: an object with only type and value leaves
        // the mask at -1, so the reflective constructor supplies null for both id and name.
        return if (mask0 == -10) {
            WireValue(
                id = id,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                value = value,
                name = name
            )
        } else {
            // The constructor is cached per adapter in the volatile constructorRef, so the
            // reflective lookup normally happens once.
            val localConstructor: Constructor<WireValue> = this.constructorRef ?:
            WireValue::class.java.getDeclaredConstructor(String::class.java, ProxyMode::class.java,
                Any::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            localConstructor.newInstance(id, type ?: throw Util.missingProperty("type", "type", reader), value,
                name, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WireValue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("value")
        anyAdapter.toJson(writer, value_.value)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
    @Volatile
    private var constructorRef: Constructor<WireValue>? = null
}
