/*
 * Converts BookSearchAggregatesCategory to and from a JSON object with keys include, sort, expand
 * and parentId. fromJson reads the keys in any order into locals, throwing on a null sort or
 * expand, and tracks through mask0 whether parentId, the only parameter with a default, was
 * present. When it was, the primary constructor is called; otherwise a reflected default-argument
 * constructor, cached in constructorRef, is filled from a six-slot array. toJson writes all four
 * keys, passing null values to their adapters.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BookSearchAggregatesCategoryJsonAdapter(moshi: Moshi) :
    JsonAdapter<BookSearchAggregatesCategory>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "include", "sort", "expand", "parentId"
    )

    /**
     * The element type is given as the boxed Integer class, because a generic List type cannot
     * carry a primitive int.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            setOf(), "include")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf(), "sort")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        setOf(), "expand")

    /**
     * Looked up with the boxed Integer class because parentId is nullable.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        setOf(), "parentId")

    @Volatile
    private var constructorRef: Constructor<BookSearchAggregatesCategory>? = null


    override fun fromJson(reader: JsonReader): BookSearchAggregatesCategory {
        var include: List<Int>? = null
        var sort: String? = null
        var expand: Boolean? = null
        var parentId: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check and no mask bit: include is nullable and has no default, so a
                // missing or null key leaves it null.
                0 -> include = listOfIntAdapter.fromJson(reader)
                1 -> sort = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sort", "sort", reader)
                2 -> expand = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expand", "expand", reader)
                3 -> {
                    parentId = nullableIntAdapter.fromJson(reader)
                    // Clears bit 3 for parentId (index 3 among include, sort, expand, parentId),
                    // so -1 becomes -9.
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9 means parentId was present, so all four arguments are known and default handling is
        // skipped.
        return if (mask0 == 0xFFFFFFF7.toInt()) {
            BookSearchAggregatesCategory(
                include = include,
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
                expand = expand ?: throw Util.missingProperty("expand", "expand", reader),
                parentId = parentId
            )
        } else {
            // Parameter types must match the Kotlin default-argument constructor exactly:
            // primitive boolean for expand, boxed Integer for parentId, then the primitive int
            // mask and the marker.
            val localConstructor = constructorRef ?:
            BookSearchAggregatesCategory::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Six slots: the four fields, the mask, and the marker, which is left null.
            val localConstructorParams: Array<Any?> = arrayOfNulls(6)
            localConstructorParams[0] = include
            localConstructorParams[1] = sort ?: throw Util.missingProperty("sort", "sort",
                reader)
            localConstructorParams[2] = expand ?: throw Util.missingProperty("expand",
                    "expand", reader)
            localConstructorParams[3] = parentId
            // With mask0 still -1, bit 3 is set and parentId receives its default null.
            localConstructorParams[4] = mask0

            localConstructorParams[5] = null
            val newInstance = localConstructor.newInstance(*localConstructorParams)
            newInstance
        }
    }

    override fun toJson(writer: JsonWriter, value: BookSearchAggregatesCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("include")
        listOfIntAdapter.toJson(writer, value.include)
        writer.name("sort")
        stringAdapter.toJson(writer, value.sort)
        writer.name("expand")
        booleanAdapter.toJson(writer, value.expand)
        writer.name("parentId")
        nullableIntAdapter.toJson(writer, value.parentId)
        writer.endObject()
    }

    override fun toString(): String = buildString(61) {
            append("GeneratedJsonAdapter(").append("BookSearchAggregatesCategory").append(')')
        }
}
