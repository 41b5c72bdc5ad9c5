/*
 * Converts Metadata to and from a JSON object with twenty-eight keys using Moshi's streaming API.
 * fromJson collects each recognized key into a local variable through one of ten adapters fetched
 * from the Moshi instance at construction, and it skips any unrecognized key. It then builds
 * Metadata with named arguments and fails only when title is null or absent. Because Metadata
 * declares no defaults, absent keys simply become null, and no bit mask or reflective constructor
 * is needed. toJson emits all twenty-eight names in the same order as the options list.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class MetadataJsonAdapter(moshi: Moshi) : JsonAdapter<Metadata>() {
    /**
     * The index that selectName returns is the position in this list. Inserting or reordering a
     * name therefore requires renumbering every when branch in fromJson from that point on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "subtitle",
        "identifier",
        "@type",
        "published",
        "modified",
        "language",
        "sortAs",
        "author",
        "translator",
        "editor",
        "artist",
        "illustrator",
        "letterer",
        "penciler",
        "colorist",
        "inker",
        "narrator",
        "contributor",
        "publisher",
        "imprint",
        "subject",
        "readingProgression",
        "description",
        "duration",
        "numberOfPages",
        "abridged",
        "belongsTo"
    )
    /**
     * This adapter is typed non-nullable, yet fromJson still checks its result and throws
     * unexpectedNull on a JSON null.
     */
    private val titleAdapter: JsonAdapter<LocalizedString> = moshi.adapter<LocalizedString>(LocalizedString::class.java, emptySet<Annotation>(), "title")
    /**
     * A second adapter for the same LocalizedString class, this one for the nullable subtitle.
     */
    private val subtitleAdapter: JsonAdapter<LocalizedString?> = moshi.adapter<LocalizedString?>(LocalizedString::class.java, emptySet<Annotation>(), "subtitle")
    /**
     * One adapter serves all seven nullable string properties: identifier, type, published,
     * modified, sortAs, readingProgression and description.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "identifier")
    /**
     * Types.newParameterizedType builds the List<String> type at runtime, because List::class.java
     * alone carries no element type.
     */
    private val languageAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(), "language")
    /**
     * One adapter serves all thirteen contributor roles, from author through imprint, so changing
     * it affects every role.
     */
    private val contributorsAdapter: JsonAdapter<List<Contributor>?> = moshi.adapter<List<Contributor>?>(Types.newParameterizedType(List::class.java, Contributor::class.java), emptySet<Annotation>(), "author")
    private val subjectsAdapter: JsonAdapter<List<Subject>?> = moshi.adapter<List<Subject>?>(Types.newParameterizedType(List::class.java, Subject::class.java), emptySet<Annotation>(), "subject")
    /**
     * javaObjectType selects the boxed Float, Integer and Boolean types, so these adapters can
     * return null for a JSON null instead of requiring a primitive.
     */
    private val durationAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet<Annotation>(), "duration")
    private val numberOfPagesAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet<Annotation>(), "numberOfPages")
    private val abridgedAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet<Annotation>(), "abridged")
    private val belongsToAdapter: JsonAdapter<BelongsTo?> = moshi.adapter<BelongsTo?>(BelongsTo::class.java, emptySet<Annotation>(), "belongsTo")

    override fun toString(): String = "GeneratedJsonAdapter(Metadata)"

    override fun fromJson(reader: JsonReader): Metadata {
        // Every local starts as null. A key that never appears leaves its property null in the
        // result, the same as an explicit JSON null, except for title.
        var title: LocalizedString? = null
        var subtitle: LocalizedString? = null
        var identifier: String? = null
        var type: String? = null
        var published: String? = null
        var modified: String? = null
        var language: List<String>? = null
        var sortAs: String? = null
        var author: List<Contributor>? = null
        var translator: List<Contributor>? = null
        var editor: List<Contributor>? = null
        var artist: List<Contributor>? = null
        var illustrator: List<Contributor>? = null
        var letterer: List<Contributor>? = null
        var penciler: List<Contributor>? = null
        var colorist: List<Contributor>? = null
        var inker: List<Contributor>? = null
        var narrator: List<Contributor>? = null
        var contributor: List<Contributor>? = null
        var publisher: List<Contributor>? = null
        var imprint: List<Contributor>? = null
        var subject: List<Subject>? = null
        var readingProgression: String? = null
        var description: String? = null
        var duration: Float? = null
        var numberOfPages: Int? = null
        var abridged: Boolean? = null
        var belongsTo: BelongsTo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their whole value, so parsing
                    // continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for title throws at once; an absent title is caught only after the
                // loop.
                0 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> subtitle = subtitleAdapter.fromJson(reader)
                2 -> identifier = stringAdapter.fromJson(reader)
                3 -> type = stringAdapter.fromJson(reader)
                4 -> published = stringAdapter.fromJson(reader)
                5 -> modified = stringAdapter.fromJson(reader)
                6 -> language = languageAdapter.fromJson(reader)
                7 -> sortAs = stringAdapter.fromJson(reader)
                // If a key repeats, the later value replaces the earlier one, both here and in
                // every other branch.
                8 -> author = contributorsAdapter.fromJson(reader)
                9 -> translator = contributorsAdapter.fromJson(reader)
                10 -> editor = contributorsAdapter.fromJson(reader)
                11 -> artist = contributorsAdapter.fromJson(reader)
                12 -> illustrator = contributorsAdapter.fromJson(reader)
                13 -> letterer = contributorsAdapter.fromJson(reader)
                14 -> penciler = contributorsAdapter.fromJson(reader)
                15 -> colorist = contributorsAdapter.fromJson(reader)
                16 -> inker = contributorsAdapter.fromJson(reader)
                17 -> narrator = contributorsAdapter.fromJson(reader)
                18 -> contributor = contributorsAdapter.fromJson(reader)
                19 -> publisher = contributorsAdapter.fromJson(reader)
                20 -> imprint = contributorsAdapter.fromJson(reader)
                21 -> subject = subjectsAdapter.fromJson(reader)
                22 -> readingProgression = stringAdapter.fromJson(reader)
                23 -> description = stringAdapter.fromJson(reader)
                24 -> duration = durationAdapter.fromJson(reader)
                25 -> numberOfPages = numberOfPagesAdapter.fromJson(reader)
                26 -> abridged = abridgedAdapter.fromJson(reader)
                27 -> belongsTo = belongsToAdapter.fromJson(reader)
            }
        }
        // The reader must leave this object before the result is built, so a missing title is
        // reported only after the whole object has been consumed.
        reader.endObject()
        // Example: {"@type":"Book","extra":1} skips extra and sets type, then throws
        // missingProperty here because title never appeared.
        return Metadata(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            subtitle = subtitle,
            identifier = identifier,
            type = type,
            published = published,
            modified = modified,
            language = language,
            sortAs = sortAs,
            author = author,
            translator = translator,
            editor = editor,
            artist = artist,
            illustrator = illustrator,
            letterer = letterer,
            penciler = penciler,
            colorist = colorist,
            inker = inker,
            narrator = narrator,
            contributor = contributor,
            publisher = publisher,
            imprint = imprint,
            subject = subject,
            readingProgression = readingProgression,
            description = description,
            duration = duration,
            numberOfPages = numberOfPages,
            abridged = abridged,
            belongsTo = belongsTo
        )
    }

    override fun toJson(writer: JsonWriter, value: Metadata?) {
        // A null Metadata is rejected; callers writing nullable values must wrap this adapter with
        // nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every name is written even when its value is null. Moshi's JsonWriter drops null-valued
        // names unless serializeNulls is on, so the keys that appear in the output depend on the
        // writer.
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        subtitleAdapter.toJson(writer, value.subtitle)
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        // The type property is written under "@type", the same key fromJson reads.
        writer.name("@type")
        stringAdapter.toJson(writer, value.type)
        writer.name("published")
        stringAdapter.toJson(writer, value.published)
        writer.name("modified")
        stringAdapter.toJson(writer, value.modified)
        writer.name("language")
        languageAdapter.toJson(writer, value.language)
        writer.name("sortAs")
        stringAdapter.toJson(writer, value.sortAs)
        writer.name("author")
        contributorsAdapter.toJson(writer, value.author)
        writer.name("translator")
        contributorsAdapter.toJson(writer, value.translator)
        writer.name("editor")
        contributorsAdapter.toJson(writer, value.editor)
        writer.name("artist")
        contributorsAdapter.toJson(writer, value.artist)
        writer.name("illustrator")
        contributorsAdapter.toJson(writer, value.illustrator)
        writer.name("letterer")
        contributorsAdapter.toJson(writer, value.letterer)
        writer.name("penciler")
        contributorsAdapter.toJson(writer, value.penciler)
        writer.name("colorist")
        contributorsAdapter.toJson(writer, value.colorist)
        writer.name("inker")
        contributorsAdapter.toJson(writer, value.inker)
        writer.name("narrator")
        contributorsAdapter.toJson(writer, value.narrator)
        writer.name("contributor")
        contributorsAdapter.toJson(writer, value.contributor)
        writer.name("publisher")
        contributorsAdapter.toJson(writer, value.publisher)
        writer.name("imprint")
        contributorsAdapter.toJson(writer, value.imprint)
        writer.name("subject")
        subjectsAdapter.toJson(writer, value.subject)
        writer.name("readingProgression")
        stringAdapter.toJson(writer, value.readingProgression)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("numberOfPages")
        numberOfPagesAdapter.toJson(writer, value.numberOfPages)
        writer.name("abridged")
        abridgedAdapter.toJson(writer, value.abridged)
        writer.name("belongsTo")
        belongsToAdapter.toJson(writer, value.belongsTo)
        writer.endObject()
    }
}
