/*
 * Immutable value holding one publications search result for the list screen: the filter it
 * answers, the hub items to show, the filter choices (countries, categories, languages, regions,
 * custom and book categories) and a paging offset. Equality covers all nine fields, and hashCode
 * folds in the same nine fields, so two results with the same content compare and hash equal.
 */
package app.filter2;

import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.util.ServiceLoaderUtils;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;

public final class SearchResult {
    /**
     * newspapers, regions, customCategories and bookCategories may be null; getTotalCount and
     * hashCode map a null to zero.
     */
    public final NewspaperFilter filter;
    public final List<HubItemView<?>> newspapers;
    public final List<Country> countries;
    public final List<Category> categories;
    public final List<Language> languages;
    public final RegionsInfo regions;
    public final List<Category> customCategories;
    public final List<BookCategory> bookCategories;
    /**
     * Paging offset; both shorter constructors set it to 0.
     */
    public final int offset;

    public SearchResult(NewspaperFilter newspaperFilter, List newspapers, List countries, List categories, List languages, RegionsInfo regionsInfo, List customCategories) {
        // Keeps every list given, and sets bookCategories to null and offset to 0.
        this(newspaperFilter, newspapers, countries, categories, languages, regionsInfo, customCategories, null, 0);
    }

    // Bit 0x20 drops the regions and bit 0x40 the custom categories
    public SearchResult(NewspaperFilter newspaperFilter, List newspapers, List countries, List categories, List languages, RegionsInfo regionsInfo, List customCategories, int i) {
        // Example: SearchResultMapper passes 384, which has neither bit set (384 & 0x20 and 384 &
        // 0x40 are both 0), so regions and custom categories are kept; a value of 0x60 would drop
        // both.
        this(newspaperFilter, newspapers, countries, categories, languages, (i & 0x20) != 0 ? null : regionsInfo, (i & 0x40) != 0 ? null : customCategories, null, 0);
    }

    /**
     * The number of result items this search holds (its newspapers list); zero means an empty
     * result, for which the list screen shows its empty state.
     */
    public final int getTotalCount() {
        return newspapers == null ? 0 : newspapers.size();
    }

    @Override
    public final int hashCode() {
        // filter is dereferenced directly, unlike the nullable fields below. Each field is then
        // combined into the running value with multiplier 31, in the same order that equals
        // compares them, ending with the offset.
        int hashCode = filter.hashCode();
        int hashCombine = ServiceLoaderUtils.hashCombine(this.newspapers, hashCode * 31, 31);
        int hashCombine2 = ServiceLoaderUtils.hashCombine(this.countries, hashCombine, 31);
        int hashCombine3 = ServiceLoaderUtils.hashCombine(this.categories, hashCombine2, 31);
        int hashCombine4 = ServiceLoaderUtils.hashCombine(this.languages, hashCombine3, 31);
        RegionsInfo regionsInfo = this.regions;
        // A null regions, customCategories or bookCategories adds 0 before the multiply by 31.
        int hashCode2 = (hashCombine4 + (regionsInfo == null ? 0 : regionsInfo.hashCode())) * 31;
        List list = this.customCategories;
        int hashCode3 = (hashCode2 + (list == null ? 0 : list.hashCode())) * 31;
        List list2 = this.bookCategories;
        return Integer.hashCode(this.offset) + ((hashCode3 + (list2 != null ? list2.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        NewspaperFilter newspaperFilter = this.filter;
        List list = this.newspapers;
        List list2 = this.countries;
        List list3 = this.categories;
        List list4 = this.languages;
        RegionsInfo regionsInfo = this.regions;
        List list5 = this.customCategories;
        List list6 = this.bookCategories;
        int i = this.offset;
        StringBuilder sb = new StringBuilder();
        sb.append("SearchResultVM(filter=");
        sb.append(newspaperFilter);
        sb.append(", newspapers=");
        sb.append(list);
        sb.append(", countries=");
        sb.append(list2);
        sb.append(", categories=");
        sb.append(list3);
        sb.append(", languages=");
        sb.append(list4);
        sb.append(", regions=");
        sb.append(regionsInfo);
        sb.append(", customCategories=");
        sb.append(list5);
        sb.append(", bookCategories=");
        sb.append(list6);
        sb.append(", offset=");
        // Produces a debug string naming each field with its value, closed by ')' after the
        // offset.
        return android.support.v4.media.a_2.g(sb, i, ')');
    }

    /**
     * The list parameters accept lists of subtypes and are stored by reference after unchecked
     * casts; the caller's lists are not copied here, so later changes to them show through.
     */
    public SearchResult(NewspaperFilter newspaperFilter, List<? extends HubItemView<?>> newspapers, List<? extends Country> countries, List<Category> categories, List<? extends Language> languages, RegionsInfo regionsInfo, List<Category> customCategories, List<BookCategory> bookCategories, int i) {
        jp.i_2.f(newspaperFilter, "filter");
        jp.i_2.f(countries, "countries");
        jp.i_2.f(categories, "categories");
        jp.i_2.f(languages, "languages");
        this.filter = newspaperFilter;
        this.newspapers = (List<HubItemView<?>>) (List) newspapers;
        this.countries = (List<Country>) countries;
        this.categories = categories;
        this.languages = (List<Language>) languages;
        this.regions = regionsInfo;
        this.customCategories = customCategories;
        this.bookCategories = bookCategories;
        this.offset = i;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance returns true at once, and a non-SearchResult is never equal. The
        // fields are then compared one by one; the first difference returns false, and the offset
        // is compared last.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResult)) {
            return false;
        }
        SearchResult searchResult = (SearchResult) obj;
        if (!jp.i_2.a(this.filter, searchResult.filter)) {
            return false;
        }
        if (!jp.i_2.a(this.newspapers, searchResult.newspapers)) {
            return false;
        }
        if (!jp.i_2.a(this.countries, searchResult.countries)) {
            return false;
        }
        if (!jp.i_2.a(this.categories, searchResult.categories)) {
            return false;
        }
        if (!jp.i_2.a(this.languages, searchResult.languages)) {
            return false;
        }
        if (!jp.i_2.a(this.regions, searchResult.regions)) {
            return false;
        }
        if (!jp.i_2.a(this.customCategories, searchResult.customCategories)) {
            return false;
        }
        if (!jp.i_2.a(this.bookCategories, searchResult.bookCategories)) {
            return false;
        }
        return this.offset == searchResult.offset;
    }
}
