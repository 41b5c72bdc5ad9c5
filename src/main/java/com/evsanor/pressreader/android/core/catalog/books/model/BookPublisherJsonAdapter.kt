/*
 * Converts BookPublisher to and from a JSON object with the keys id, name and description.
 * fromJson reads the keys in any order into locals and requires id. It also records in a bit mask
 * which of name and description appeared. When both appeared it calls the plain constructor;
 * otherwise it calls a defaults constructor found by reflection and cached in constructorRef,
 * passing the mask so absent properties take their declared defaults. toJson writes the three keys
 * in a fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class BookPublisherJsonAdapter(moshi: Moshi) : JsonAdapter<BookPublisher>() {

    /**
     * The order here fixes the indices selectName returns: 0 is id, 1 is name and 2 is
     * description, while any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Shared by name and description, so both accept a JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    // Cached synthetic constructor that applies the declared defaults for absent properties
    @Volatile
    private var constructorRef: Constructor<BookPublisher>? = null

    override fun fromJson(reader: JsonReader): BookPublisher? {
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // overrides the default instead of being treated as absent.
                    mask = mask and 2.inv()
                }
                2 -> {
                    description = this.stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing 2 and 4 leaves -7, so this branch runs only when both name
        // and description appeared. For example, with only name present the mask is -3 and the
        // defaults path is taken.
        if (mask == -7) {
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            return BookPublisher(id, name, description)
        }
        val constructor = this.constructorRef
                ?: BookPublisher::class.java.getDeclaredConstructor(Int::class.java, String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        // The mask tells the constructor which properties to default, and the trailing null fills
        // the marker parameter.
        return constructor.newInstance(id, name, description, mask, null)
    }

    override fun toJson(writer: JsonWriter, bookPublisher: BookPublisher?) {
        Objects.requireNonNull<BookPublisher>(bookPublisher, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, bookPublisher!!.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, bookPublisher.name)
        writer.name("description")
        this.stringAdapter.toJson(writer, bookPublisher.description)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BookPublisher)"
    }
}
