/*
 * Declares a source of filter choices exposed as LiveData, extending the shared load-state source,
 * together with the immutable FilterData value that carries those choices. FilterData compares,
 * hashes and prints all five of its fields, so two emissions with equal lists count as the same
 * data.
 */
package app.filter2;

import androidx.lifecycle.LiveData;

import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.filter.FilterItem;
import app.flow.ReaderModule;
import app.util.ServiceLoaderUtils;

import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;

import jp.Intrinsics;

public interface FilterSource extends FilterStateSource {

    /**
     * Value holder for the category, country, language, region and top-level filter item lists.
     */
    final class FilterData {
        public final RegionsInfo regions;
        public final List<Category> categories;
        public final List<FilterItem> topLevelFilters;
        public final List<Country> countries;
        public final List<Language> languages;

        /**
         * Parameters are not in field order: categories, countries, languages, then top-level
         * filters. Regions is always set to null here, so instances built this way compare equal
         * on that field.
         */
        public FilterData(List categories, List countries, List languages, List topLevelFilters) {
            Intrinsics.f(countries, "countries");
            Intrinsics.f(languages, "languages");
            this.categories = categories;
            this.countries = countries;
            this.languages = languages;
            this.regions = null;
            this.topLevelFilters = topLevelFilters;
        }

        @Override
        public final int hashCode() {
            // Starts from categories.hashCode() * 31 and folds in countries and then languages
            // through hashCombine. Categories is dereferenced directly, while regions and
            // topLevelFilters add 0 when null.
            int hashCombine = ServiceLoaderUtils.hashCombine(this.languages, ServiceLoaderUtils.hashCombine(this.countries, this.categories.hashCode() * 31, 31), 31);
            RegionsInfo regionsInfo = this.regions;
            int hashCode = (hashCombine + (regionsInfo == null ? 0 : regionsInfo.hashCode())) * 31;
            List<FilterItem> list = this.topLevelFilters;
            return hashCode + (list != null ? list.hashCode() : 0);
        }

        @Override
        public final String toString() {
            // Produces the form FilterData(categories=..., countries=..., languages=...,
            // regions=..., topLevelFilters=...), with the closing ')' passed to the final append.
            StringBuilder builder = android.support.v4.media.b_2.f("FilterData(categories=");
            builder.append(this.categories);
            builder.append(", countries=");
            builder.append(this.countries);
            builder.append(", languages=");
            builder.append(this.languages);
            builder.append(", regions=");
            builder.append(this.regions);
            builder.append(", topLevelFilters=");
            return ReaderModule.appendListAndChar(builder, this.topLevelFilters, ')');
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FilterData)) {
                return false;
            }
            FilterData filterData = (FilterData) obj;
            // Identity and type are checked first; after that, any single differing field makes
            // the two instances unequal.
            if (!Intrinsics.a(this.categories, filterData.categories) || !Intrinsics.a(this.countries, filterData.countries) || !Intrinsics.a(this.languages, filterData.languages) || !Intrinsics.a(this.regions, filterData.regions) || !Intrinsics.a(this.topLevelFilters, filterData.topLevelFilters)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Exposed as LiveData so callers observe FilterData rather than pull it.
     */
    LiveData<FilterData> getFilterData();
}
