/*
 * Reads and writes Message as a JSON object, delegating each field to an adapter taken from the
 * given Moshi instance. type and path are required, while id, value and argumentList may be
 * absent. fromJson records which optional keys appeared in a bit mask. If any optional key is
 * missing, it builds the object through a cached reflective constructor so that Message's null
 * defaults apply. toJson writes all five keys in declaration order.
 */
package io.jalbetix.androidsdk.relay

import java.lang.reflect.Constructor

import app.relay.CallType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for Message. CallType is read through whatever adapter is registered on the
 * Moshi instance.
 */
class MessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Message>() {
    /**
     * Indices 0 to 4 of these names drive the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "path",
        "value", "argumentList")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val typeAdapter: JsonAdapter<CallType> = moshi.adapter(CallType::class.java,
        emptySet(), "type")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "path")

    private val nullableWireValueAdapter: JsonAdapter<WireValue?> =
        moshi.adapter(WireValue::class.java, emptySet(), "value")

    private val nullableListOfWireValueAdapter: JsonAdapter<List<WireValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WireValue::class.java),
            emptySet(), "argumentList")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Message").append(')')
    }

    override fun fromJson(reader: JsonReader): Message {
        var id: String? = null
        var type: CallType? = null
        var path: List<String>? = null
        var value: WireValue? = null
        var argumentList: List<WireValue>? = null
        // Only bits 0, 3 and 4 (id, value, argumentList) are ever cleared. Bits 1 and 2 stay set
        // because type and path have no defaults and are checked separately.
        var mask0 = -1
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
                // A JSON null for type or path fails immediately, while an absent key is caught
                // only after the loop.
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> path = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
                    reader)
                3 -> {
                    value = nullableWireValueAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    argumentList = nullableListOfWireValueAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10.inv())
                }
            }
        }
        reader.endObject()
        // -26 is -1 with bits 0, 3 and 4 cleared, meaning all three optional keys were present.
        // Example: an object with only type, path and id gives a mask of -2, so the defaulting
        // constructor fills value and argumentList with null.
        return if (mask0 == -26) {
            Message(
                id = id,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                path = path ?: throw Util.missingProperty("path", "path", reader),
                value = value,
                argumentList = argumentList
            )
        } else {
            // The constructor is looked up reflectively once and kept in the volatile
            // constructorRef for later calls.
            val localConstructor: Constructor<Message> = this.constructorRef ?:
            Message::class.java.getDeclaredConstructor(String::class.java, CallType::class.java, List::class.java, WireValue::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // type and path are checked before the reflective call, so a missing required key
            // throws missingProperty on either branch. The trailing null fills the marker
            // parameter.
            localConstructor.newInstance(id, type ?: throw Util.missingProperty("type", "type", reader), path ?:
            throw Util.missingProperty("path", "path", reader), value, argumentList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Message?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("path")
        listOfStringAdapter.toJson(writer, value_.path)
        writer.name("value")
        nullableWireValueAdapter.toJson(writer, value_.value)
        writer.name("argumentList")
        nullableListOfWireValueAdapter.toJson(writer, value_.argumentList)
        writer.endObject()
    }
    @Volatile
    private var constructorRef: Constructor<Message>? = null
}
