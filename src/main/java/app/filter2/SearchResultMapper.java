/*
 * Converts a search Resource from the filter state into a Resource carrying a SearchResult for the
 * list screen. For a bare hot spot filter it puts the featured documents first, then the found
 * newspapers as hub items. If the model's own filter has a country, that country replaces the
 * countries reported by the result. The Resource's status is kept because only its data is mapped.
 */
package app.filter2;

import app.catalog.Country;
import app.catalog2.FeaturedContentViewModel;
import util.BundleUtils;
import app.connection.Resource;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.HubItemViewKtKt;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import androidx.arch.core.util.Function;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class SearchResultMapper<I, O> implements Function {
    public final SearchViewModel viewModel;

    public SearchResultMapper(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        Resource resource = (Resource) obj;
        ArrayList arrayList = new ArrayList();
        NewspaperFilter currentFilter = this.viewModel.filterState.currentFilter;
        boolean z3 = true;
        // z3 becomes true only for mode FeaturedByHotSpot with category, country, region, language
        // and group all null; any set criterion or any other mode leaves it false.
        if (currentFilter.mode != NewspaperFilter.FilterMode.FeaturedByHotSpot || currentFilter.category != null || currentFilter.country != null || currentFilter.region != null || currentFilter.language != null || currentFilter.group != null) {
            z3 = false;
        }
        // Featured documents lead the list only for a hot spot filter without further criteria
        if (z3) {
            Iterable list = FeaturedContentViewModel.featuredDocuments;
            Collection arrayList2 = null;
            if (list != null) {
                // Sized by the featured list when it is a Collection, otherwise starting at 10; a
                // null featuredDocuments adds nothing.
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (Document document : (Iterable<Document>) list) {
                    arrayList3.add(new HubItemView.FeaturedContentDocument(new HubItem.FeaturedDocumentItem(HubItemViewKtKt.toFeaturedDocument(document))));
                }
                arrayList2 = arrayList3;
            }
            if (arrayList2 == null) {
                arrayList2 = EmptyList.INSTANCE;
            }
            arrayList.addAll(arrayList2);
        }
        Object searchResult = null;
        if (resource != null) {
            PublicationsSearchResult publicationsSearchResult = (PublicationsSearchResult) resource.getData();
            if (publicationsSearchResult != null) {
                // Two filters are read here. filterState.currentFilter above decides the featured
                // rows, and the model's filter here decides the country; setup assigns the same
                // filter to both.
                NewspaperFilter filter = this.viewModel.filter;
                Country country = filter != null ? filter.country : null;
                List countries = null;
                if (country != null) {
                    // Example: a filter with one country gives a one-element countries list
                    // holding that country, whatever countries the result reports.
                    countries = BundleUtils.listOf(country);
                }
                NewspaperFilter resultFilter = publicationsSearchResult.getFilter();
                List newspapers = CollectionsKt.plus(arrayList, this.viewModel.toHubItems(publicationsSearchResult.getNewspapers()));
                if (countries == null) {
                    countries = publicationsSearchResult.getCountries();
                }
                // 384 sets neither the 0x20 nor the 0x40 bit, so regions and custom categories are
                // kept; bookCategories is null and the offset is 0.
                searchResult = new SearchResult(resultFilter, newspapers, countries, publicationsSearchResult.getCategories(), publicationsSearchResult.getLanguages(), publicationsSearchResult.getRegions(), publicationsSearchResult.getCustomCategories(), 384);
            }
        }
        // A resource without data maps to a null SearchResult.
        return resource.map(searchResult);
    }
}
