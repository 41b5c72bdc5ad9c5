/*
 * Reads and writes Contributor as a JSON object with name, identifier, sortAs, role and links,
 * handing each value to an adapter from the Moshi instance. name is the only required field.
 * fromJson rejects an explicit null as soon as it is read, and rejects an object that never
 * supplied a name once the object is closed. Contributor declares no defaults, so fromJson calls
 * the constructor directly and leaves absent optional fields null. toJson writes all five keys in
 * a fixed order.
 */
package io.jalbetix.androidsdk.publication


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContributorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Contributor>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "identifier",
        "sortAs",
        "role",
        "links"
    )

    private val nameAdapter: JsonAdapter<LocalizedString> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    /**
     * Shared by identifier and sortAs, which both map to a nullable String.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "identifier")

    private val roleAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "role"
    )

    private val linksAdapter: JsonAdapter<List<Link>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "links"
    )

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("Contributor").append(')')
    }

    override fun fromJson(reader: JsonReader): Contributor {
        // Nullable here only so fromJson can tell whether a name was seen, because the constructor
        // needs a non-null value.
        var name: LocalizedString? = null
        var identifier: String? = null
        var sortAs: String? = null
        var role: List<String>? = null
        var links: List<Link>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nameAdapter.fromJson(reader)
                    // Util.unexpectedNull builds an exception that names the property and the
                    // reader's path, so a name that is present but null fails at once.
                    if (name == null) throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }

                1 -> {
                    identifier = stringAdapter.fromJson(reader)
                }

                2 -> {
                    sortAs = stringAdapter.fromJson(reader)
                }

                3 -> {
                    role = roleAdapter.fromJson(reader)
                }

                4 -> {
                    links = linksAdapter.fromJson(reader)
                }
                -1 -> {
                    // Any key not listed in options is skipped together with its value, so extra
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Contributor(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            identifier = identifier,
            sortAs = sortAs,
            role = role,
            links = links
        )
    }

    override fun toJson(writer: JsonWriter, value: Contributor?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written even when its value is null. Whether a null value actually appears
        // in the output depends on the writer's serializeNulls setting.
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("sortAs")
        stringAdapter.toJson(writer, value.sortAs)
        writer.name("role")
        roleAdapter.toJson(writer, value.role)
        writer.name("links")
        linksAdapter.toJson(writer, value.links)
        writer.endObject()
    }
}
