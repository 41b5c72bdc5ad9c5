/*
 * Holds one catalog query's criteria: a mode, title, sort and path, plus optional publication,
 * place, language, category, supplement, paging and service selections. Construction runs through
 * the primary constructor's init block, which replaces the path with a fixed key for five modes.
 * The mode-only constructor takes its title from string resources and its sort from the server
 * config. The mask constructor keeps each of six arguments only while its bit in the mask is
 * clear, so mask 32 (bit 5) makes type null. Filters compare by value, clone with their own list
 * copies, and cross process boundaries as a single Gson JSON string.
 */
package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import app.di3.PressReaderApp
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.Newspaper

/**
 * Most parameters feed property initializers directly, while mode, title, sort, path and maxCount
 * are assigned in init instead.
 */
class NewspaperFilter @JvmOverloads constructor(
    mode: FilterMode,
    title: String,
    sort: SortType,
    path: String = "",
    maxCount: Int = 0,
    type: Newspaper.PublicationType? = null,
    country: Country? = null,
    region: Category? = null,
    language: Language? = null,
    category: Category? = null,
    group: String? = null,
    groupData: Boolean = false,
    filterKeyword: String? = null,
    cid: String? = null,
    parentItem: Newspaper? = null,
    skipSupplements: Boolean = false,
    filterSupplements: Boolean = false,
    skipSupplementsSelection: Boolean = false,
    index: Int = 0,
    expectedCount: Int = 0,
    addSupplementCount: Boolean = false,
    titleCategory: String? = null,
    allowDisplayFilterPanel: Boolean = true,
    fillCountries: Boolean = false,
    skipCount: Int? = null,
    cidList: List<String> = emptyList(),
    columns: List<String> = emptyList(),
    services: List<Service> = emptyList(),
    featuredByHotSpotCidList: List<String> = emptyList(),
    section: Category? = null,
    parentForEditions: Newspaper? = null,
    booksFilter: BooksFilter? = null
) : Parcelable, Cloneable {
    /**
     * Favorites, Free, Recently, Featured and FeaturedByHotSpot force a fixed path in init, and
     * the other four modes keep the caller's path.
     */
    enum class FilterMode {
        All,
        Favorites,
        Free,
        Recently,
        Featured,
        FeaturedByHotSpot,
        LinkedService,
        LatestIssueDates,
        Downloaded
    }

    /**
     * Title and sort come from the mode. This overload needs PressReaderApp to be initialized,
     * because it reads a string resource and, for every mode but All, the user's stored sort type.
     */
    constructor(mode: FilterMode) : this(mode, titleFor(mode), sortFor(mode))

    // The defaults form the Java filter builders call: type, cid, skipSupplements, fillCountries,
    // cidList and services are taken where their primary-constructor bit in the mask is clear
    constructor(
        mode: FilterMode,
        title: String,
        sort: SortType,
        type: Newspaper.PublicationType?,
        cid: String?,
        skipSupplements: Boolean,
        fillCountries: Boolean,
        cidList: List<String>?,
        services: List<Service>?,
        mask: Int
    ) : this(
        mode, title, sort,
        type = if (mask and (1 shl 5) == 0) type else null,
        cid = if (mask and (1 shl 13) == 0) cid else null,
        skipSupplements = mask and (1 shl 15) == 0 && skipSupplements,
        fillCountries = mask and (1 shl 23) == 0 && fillCountries,
        cidList = if (mask and (1 shl 25) == 0 && cidList != null) cidList else emptyList(),
        services = if (mask and (1 shl 27) == 0 && services != null) services else emptyList()
    )

    /**
     * Mode, title, sort, path and maxCount have no initializer here; the init block assigns them,
     * so each constructor must reach the primary one.
     */
    @JvmField
    var mode: FilterMode

    @JvmField
    var title: String
    @JvmField
    var sort: SortType
    @JvmField
    var path: String
    var maxCount: Int
    @JvmField
    var type = type
    @JvmField
    var country = country
    @JvmField
    var region = region
    @JvmField
    var language = language
    @JvmField
    var category = category
    @JvmField
    var group = group
    @JvmField
    var groupData = groupData
    @JvmField
    var filterKeyword = filterKeyword
    @JvmField
    var cid = cid
    /**
     * Not a constructor parameter, so it starts false on every new filter. It is also left out of
     * equals, hashCode and toString, so two filters that differ only here compare equal.
     */
    @JvmField
    var exactMatch = false
    @JvmField
    var parentItem = parentItem
    @JvmField
    var skipSupplements = skipSupplements
    @JvmField
    var filterSupplements = filterSupplements
    @JvmField
    var skipSupplementsSelection = skipSupplementsSelection
    var index = index
    var expectedCount = expectedCount
    @JvmField
    var addSupplementCount = addSupplementCount
    @JvmField
    var titleCategory = titleCategory
    @JvmField
    var allowDisplayFilterPanel = allowDisplayFilterPanel
    @JvmField
    var fillCountries = fillCountries
    var skipCount = skipCount
    @JvmField
    var cidList = cidList
    @JvmField
    var columns = columns
    @JvmField
    var services = services
    @JvmField
    var featuredByHotSpotCidList = featuredByHotSpotCidList
    @JvmField
    var section = section
    @JvmField
    var parentForEditions = parentForEditions
    @JvmField
    var booksFilter = booksFilter

    /**
     * Example: mode Favorites with path "abc" ends with path "favorites", while LinkedService with
     * path "abc" keeps "abc".
     */
    init {
        this.mode = mode
        this.title = title
        this.sort = sort
        // Predefined modes override the given path
        when(mode) {
            FilterMode.Favorites -> {
                this.path = "favorites"
            }
            FilterMode.Free -> {
                this.path = "free"
            }
            FilterMode.Recently -> {
                this.path = "recently_read"
            }
            FilterMode.Featured -> {
                this.path = "featured"
            }
            FilterMode.FeaturedByHotSpot -> {
                this.path = "featured_by"
            }
            else -> {
                // All, LinkedService, LatestIssueDates and Downloaded reach this branch and keep
                // the path argument, which defaults to the empty string.
                this.path = path
            }
        }
        this.maxCount = maxCount
    }

    /**
     * Works because the class implements Cloneable. super.clone copies field references, so the
     * four lists are rebuilt with toList to give the copy its own list objects. Country,
     * parentItem, booksFilter and the other references stay shared with the original.
     */
    public override fun clone(): NewspaperFilter {
        val cp = super.clone() as NewspaperFilter
        cp.services = cp.services.toList()
        cp.cidList = cp.cidList.toList()
        cp.columns = cp.columns.toList()
        cp.featuredByHotSpotCidList = cp.featuredByHotSpotCidList.toList()
        return cp
    }

    /**
     * Uses the same fields as equals, so equal filters hash alike; a field added to one must be
     * added to the other. Null values add 0, and booleans add 1 or 0.
     */
    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + sort.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + maxCount
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + (if (groupData) 1 else 0)
        result = 31 * result + (filterKeyword?.hashCode() ?: 0)
        result = 31 * result + (cid?.hashCode() ?: 0)
        result = 31 * result + (parentItem?.hashCode() ?: 0)
        result = 31 * result + (if (skipSupplements) 1 else 0)
        result = 31 * result + (if (filterSupplements) 1 else 0)
        result = 31 * result + (if (skipSupplementsSelection) 1 else 0)
        result = 31 * result + index
        result = 31 * result + expectedCount
        result = 31 * result + (if (addSupplementCount) 1 else 0)
        result = 31 * result + (titleCategory?.hashCode() ?: 0)
        result = 31 * result + (if (allowDisplayFilterPanel) 1 else 0)
        result = 31 * result + (if (fillCountries) 1 else 0)
        result = 31 * result + (skipCount?.hashCode() ?: 0)
        result = 31 * result + cidList.hashCode()
        result = 31 * result + columns.hashCode()
        result = 31 * result + services.hashCode()
        result = 31 * result + featuredByHotSpotCidList.hashCode()
        result = 31 * result + (section?.hashCode() ?: 0)
        result = 31 * result + (parentForEditions?.hashCode() ?: 0)
        result = 31 * result + (booksFilter?.hashCode() ?: 0)
        return result
    }

    /**
     * Null rather than an empty array when no services are set. Otherwise the ids keep list order,
     * so services with ids 5 and 9 give [5, 9].
     */
    val serviceIds: Array<Long>?
        get() = if (services.isNotEmpty()) {
            services.map { it.serviceId }.toTypedArray()
        } else {
            null
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The whole filter goes out as one Gson JSON string and flags are ignored.
     * NewspaperFilterCreator reads that string back, so every field must be something Gson can
     * write and read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun toString(): String {
        // Lists every constructor field in declaration order, but not exactMatch.
        return "NewspaperFilter(mode=$mode, title=$title, sort=$sort, path=$path, maxCount=$maxCount, type=$type, country=$country, region=$region, language=$language, category=$category, group=$group, groupData=$groupData, filterKeyword=$filterKeyword, cid=$cid, parentItem=$parentItem, skipSupplements=$skipSupplements, filterSupplements=$filterSupplements, skipSupplementsSelection=$skipSupplementsSelection, index=$index, expectedCount=$expectedCount, addSupplementCount=$addSupplementCount, titleCategory=$titleCategory, allowDisplayFilterPanel=$allowDisplayFilterPanel, fillCountries=$fillCountries, skipCount=$skipCount, cidList=$cidList, columns=$columns, services=$services, featuredByHotSpotCidList=$featuredByHotSpotCidList, section=$section, parentForEditions=$parentForEditions, booksFilter=$booksFilter)"
    }

    /**
     * Does the same as setSort below.
     */
    fun setSortType(sortType: SortType) {
        sort = sortType
    }

    /**
     * Replaces any earlier services with a one-element list.
     */
    fun setService(service: Service) {
        services = listOf(service)
    }

    /**
     * Copies the array into a list, so later writes to the array do not change this filter.
     */
    fun setColumns(items: Array<String>) {
        columns = items.toList()
    }

    fun setTitle(value: String) {
        title = value
    }

    fun setPath(value: String) {
        // Assigns path directly, with no mode-based override, so a Favorites filter can end up
        // with another path after this call.
        path = value
    }

    fun setSort(value: SortType) {
        sort = value
    }

    fun setFilterKeyword(value: String?) {
        filterKeyword = value
    }

    fun setServices(value: List<Service>) {
        services = value
    }

    // The names the hub view model's section filters use: key = path, search text =
    // filterKeyword, issue cid = cid
    fun setType(value: Newspaper.PublicationType?) {
        type = value
    }

    /**
     * Delegates to setPath, so the key is the path.
     */
    fun setKey(value: String) = setPath(value)

    /**
     * Delegates to setFilterKeyword, so the search text is the keyword.
     */
    fun setSearchText(value: String?) = setFilterKeyword(value)

    fun getSearchText() = filterKeyword

    fun setIssueCid(value: String?) {
        cid = value
    }

    fun getIssueCid() = cid

    fun getCountry() = country

    fun setCountry(value: Country?) {
        country = value
    }

    fun getRegion() = region

    fun setRegion(value: Category?) {
        region = value
    }

    fun getCategory() = category

    fun setCategory(value: Category?) {
        category = value
    }

    fun getLanguage() = language

    /**
     * Returns whatever Gson builds from the one string that writeToParcel wrote.
     */
    class NewspaperFilterCreator : Parcelable.Creator<NewspaperFilter> {
        override fun createFromParcel(source: Parcel): NewspaperFilter {
            return Gson().fromJson(source.readString(), NewspaperFilter::class.java)
        }

        /**
         * Fills the new array with nulls, as the Creator contract expects.
         */
        override fun newArray(size: Int): Array<NewspaperFilter?> {
            return arrayOfNulls(size)
        }
    }

    enum class SortType {
        Title,
        Rate,
        Date,
        FeaturedOrder,
        FeaturedByHotSpotOrder,
        Order
    }

    /**
     * Compares every constructor field, in the same order as hashCode, so a new field needs adding
     * to both methods.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewspaperFilter) return false

        if (mode != other.mode) return false
        if (title != other.title) return false
        if (sort != other.sort) return false
        if (path != other.path) return false
        if (maxCount != other.maxCount) return false
        if (type != other.type) return false
        if (country != other.country) return false
        if (region != other.region) return false
        if (language != other.language) return false
        if (category != other.category) return false
        if (group != other.group) return false
        if (groupData != other.groupData) return false
        if (filterKeyword != other.filterKeyword) return false
        if (cid != other.cid) return false
        if (parentItem != other.parentItem) return false
        if (skipSupplements != other.skipSupplements) return false
        if (filterSupplements != other.filterSupplements) return false
        if (skipSupplementsSelection != other.skipSupplementsSelection) return false
        if (index != other.index) return false
        if (expectedCount != other.expectedCount) return false
        if (addSupplementCount != other.addSupplementCount) return false
        if (titleCategory != other.titleCategory) return false
        if (allowDisplayFilterPanel != other.allowDisplayFilterPanel) return false
        if (fillCountries != other.fillCountries) return false
        if (skipCount != other.skipCount) return false
        // List equality is element by element, so two distinct list objects with the same cids
        // match.
        if (cidList != other.cidList) return false
        if (columns != other.columns) return false
        if (services != other.services) return false
        if (featuredByHotSpotCidList != other.featuredByHotSpotCidList) return false
        if (section != other.section) return false
        if (parentForEditions != other.parentForEditions) return false
        if (booksFilter != other.booksFilter) return false

        return true
    }

    /**
     * Carries no Parcelable support of its own; it crosses process boundaries inside the parent
     * filter's JSON.
     */
    class BooksFilter(
        val type: BooksFilterType,
        val categoryId: Int? = null,
        val contributorRole: String? = null,
        val contributorId: Int? = null,
        val seriesId: Int? = null
    ) {
        enum class BooksFilterType {
            FEATURED,
            NEWS_RELEASES,
            JUST_ADDED,
            ALL
        }

        /**
         * Built once from the vals at construction. Example: type ALL, categoryId 3 and the rest
         * null give
         * "type=ALL.contributionRole=null.contributionId=null.seriesId=null.categoryId=3".
         */
        @JvmField val summary = "type=${type.name}" +
            ".contributionRole=$contributorRole" +
            ".contributionId=$contributorId" +
            ".seriesId=$seriesId" +
            ".categoryId=$categoryId"

        /**
         * Compares the five constructor values and skips summary, which is derived from them.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BooksFilter) return false

            if (type != other.type) return false
            if (categoryId != other.categoryId) return false
            if (contributorRole != other.contributorRole) return false
            if (contributorId != other.contributorId) return false
            if (seriesId != other.seriesId) return false

            return true
        }

        /**
         * Hashes the same five values that equals compares, with 0 standing in for each null.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + (categoryId?.hashCode() ?: 0)
            result = 31 * result + (contributorRole?.hashCode() ?: 0)
            result = 31 * result + (contributorId?.hashCode() ?: 0)
            result = 31 * result + (seriesId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BooksFilter(type=$type, categoryId=$categoryId, contributorRole=$contributorRole, contributorId=$contributorId, seriesId=$seriesId)"
        }
    }

    companion object {
        @JvmField
        val CREATOR = NewspaperFilterCreator()

        /**
         * Featured, FeaturedByHotSpot, LinkedService, LatestIssueDates and Downloaded fall to the
         * else branch and get the same "all" string as All.
         */
        private fun titleFor(mode: FilterMode) = when (mode) {
            FilterMode.All -> PressReaderApp.getInstance().applicationContext.getString(R.string.all)
            FilterMode.Favorites -> PressReaderApp.getInstance().applicationContext.getString(R.string.my_publications)
            FilterMode.Free -> PressReaderApp.getInstance().applicationContext.getString(R.string.top_free)
            FilterMode.Recently -> PressReaderApp.getInstance().applicationContext.getString(R.string.recently_read)
            else -> PressReaderApp.getInstance().applicationContext.getString(R.string.all)
        }

        /**
         * Only All skips the config lookup. Every other mode reads localStoreSort once, at
         * construction, so later config changes leave existing filters unchanged.
         */
        private fun sortFor(mode: FilterMode) = when (mode) {
            FilterMode.All -> SortType.FeaturedOrder
            else -> PressReaderApp.getInstance().serverConfig.localStoreSort
        }
    }
}
