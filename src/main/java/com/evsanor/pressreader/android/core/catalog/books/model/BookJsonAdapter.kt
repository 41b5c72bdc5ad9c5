/*
 * Converts Book to and from a JSON object with 18 keys, giving each property type one adapter from
 * Moshi. Some adapters are shared: strings, boxed ints, BookContent for content and sample, and
 * BookPublisher for publisher and supplier. fromJson walks the object's keys and stores each value
 * it knows. For each key it clears a mask bit, then builds the Book with the plain constructor or
 * with the default-filling constructor cached in constructorRef. toJson writes the same keys in
 * the same fixed order.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import java.lang.reflect.Constructor
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BookJsonAdapter(moshi: Moshi) : JsonAdapter<Book>() {

    /**
     * The index of each name here is the bit it clears in fromJson's mask and its position in the
     * reflective constructor. Reordering this list without the masks and the
     * getDeclaredConstructor parameters mixes up the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "id", "prn",
        "isbn", "language", "language2",
        "subtitle", "description", "pageCount",
        "publicationDate", "content", "sample",
        "cover", "publisher", "supplier",
        "series", "contributors", "categories"
    )

    /**
     * Read and write all seven string properties: title, prn, isbn, language, language2, subtitle
     * and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "title"
    )

    /**
     * Uses the boxed Integer type, so id and pageCount can hold null, and it matches the
     * Int::class.javaObjectType slots in the reflective constructor.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "id"
    )

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(
        Date::class.java,
        emptySet(), "publicationDate"
    )

    /**
     * Serves both content (index 10) and sample (index 11).
     */
    private val contentAdapter: JsonAdapter<BookContent> = moshi.adapter(
        BookContent::class.java,
        emptySet(), "content"
    )

    private val coverAdapter: JsonAdapter<BookCover> = moshi.adapter(
        BookCover::class.java,
        emptySet(), "cover"
    )

    /**
     * Serves both publisher (index 13) and supplier (index 14).
     */
    private val publisherAdapter: JsonAdapter<BookPublisher> = moshi.adapter(
        BookPublisher::class.java,
        emptySet(), "publisher"
    )

    /**
     * Each list adapter is keyed by a parameterized List type, so its elements are read with the
     * element type's own adapter.
     */
    private val seriesListAdapter: JsonAdapter<List<BookSeries>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            BookSeries::class.java
        ),
        emptySet(), "series"
    )

    private val contributorsListAdapter: JsonAdapter<List<BookContributor>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            BookContributor::class.java
        ),
        emptySet(), "contributors"
    )

    private val categoriesListAdapter: JsonAdapter<List<BookCategory>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            BookCategory::class.java
        ),
        emptySet(), "categories"
    )

    /**
     * Lazily filled with the default-arguments constructor. A race on first use only repeats the
     * lookup, and later calls reuse the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<Book>? = null


    override fun fromJson(reader: JsonReader): Book {
        reader.beginObject()
        var title: String? = null
        var id: Int? = null
        var prn: String? = null
        var isbn: String? = null
        var language: String? = null
        var language2: String? = null
        var subtitle: String? = null
        var description: String? = null
        var pageCount: Int? = null
        var publicationDate: Date? = null
        var content: BookContent? = null
        var sample: BookContent? = null
        var cover: BookCover? = null
        var publisher: BookPublisher? = null
        var supplier: BookPublisher? = null
        var series: List<BookSeries>? = null
        var contributors: List<BookContributor>? = null
        var categories: List<BookCategory>? = null
        // All bits start set, and option i clears bit i. For example, publicationDate at index 9
        // clears 0x200, giving 0xfffffdff. A later duplicate key overwrites the value and leaves
        // the bit cleared.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    id = intAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    prn = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    isbn = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    language = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    language2 = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    subtitle = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    pageCount = intAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    publicationDate = dateAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    content = contentAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    sample = contentAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    cover = coverAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    publisher = publisherAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    supplier = publisherAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    series = seriesListAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    contributors = contributorsListAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    categories = categoriesListAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffc0000 has the low 18 bits clear, meaning every key was seen. If only "cover" (bit
        // 12, 0x1000) is missing, the mask is 0xfffc1000, and the reflective path fills cover with
        // its default.
        if (mask == 0xfffc0000.toInt()) {
            return Book(
                title = title,
                id = id,
                prn = prn,
                isbn = isbn,
                language = language,
                language2 = language2,
                subtitle = subtitle,
                description = description,
                pageCount = pageCount,
                publicationDate = publicationDate,
                content = content,
                sample = sample,
                cover = cover,
                publisher = publisher,
                supplier = supplier,
                series = series,
                contributors = contributors,
                categories = categories
            )
        } else {
            // These must match Book's declaration exactly, or the lookup throws: the 18 property
            // types in option order, with boxed Int for id and pageCount and raw List for the
            // three lists, then the primitive Int mask and the marker.
            val localConstructor: Constructor<Book> = this.constructorRef ?: Book::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Date::class.java, BookContent::class.java, BookContent::class.java, BookCover::class.java, BookPublisher::class.java, BookPublisher::class.java, List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The arguments follow the same order as the parameter types above, and null is passed
            // in the marker slot.
            return localConstructor.newInstance(
                title,
                id,
                prn,
                isbn,
                language,
                language2,
                subtitle,
                description,
                pageCount,
                publicationDate,
                content,
                sample,
                cover,
                publisher,
                supplier,
                series,
                contributors,
                categories,
                mask,
                null
            )
        }
    }

    /**
     * Writing a null Book throws, so callers handle nullable values before this method.
     */
    override fun toJson(writer: JsonWriter, value_: Book?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every key in option order whatever its value, so output from this method carries
        // all 18 names.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("prn")
        stringAdapter.toJson(writer, value_.prn)
        writer.name("isbn")
        stringAdapter.toJson(writer, value_.isbn)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("language2")
        stringAdapter.toJson(writer, value_.language2)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("pageCount")
        intAdapter.toJson(writer, value_.pageCount)
        writer.name("publicationDate")
        dateAdapter.toJson(writer, value_.publicationDate)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.name("sample")
        contentAdapter.toJson(writer, value_.sample)
        writer.name("cover")
        coverAdapter.toJson(writer, value_.cover)
        writer.name("publisher")
        publisherAdapter.toJson(writer, value_.publisher)
        writer.name("supplier")
        publisherAdapter.toJson(writer, value_.supplier)
        writer.name("series")
        seriesListAdapter.toJson(writer, value_.series)
        writer.name("contributors")
        contributorsListAdapter.toJson(writer, value_.contributors)
        writer.name("categories")
        categoriesListAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Book)"
    }
}
