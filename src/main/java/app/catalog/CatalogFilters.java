/*
 * Builds the catalog's NewspaperFilter presets and sorts lists of categories and publications.
 * Each preset builder reads its localized title through PressReaderApp.getInstance(). The all and
 * favorites presets also take their default sort from the server config. The books preset starts
 * from the all preset and overrides its type, title and path. Both sort helpers leave their input
 * unchanged and return a new list sorted by a comparator that the sort type picks.
 */
package app.catalog;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.Comparator;
import java.util.List;

import app.di3.PressReaderApp;
import app.newspapers.query.NewspaperQueries;
import app.dispatch3.SortComparator;
import jp.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class CatalogFilters {

    /**
     * Follows Kotlin's default-argument pattern, where bit 2 of the mask i marks booksFilter as
     * omitted. With i = 2 the passed filter is dropped and the result carries no books filter.
     * With i = 0 the passed filter is kept and its summary goes into the path.
     */
    public static NewspaperFilter createBooksFilter$default(NewspaperFilter.BooksFilter booksFilter, int i) {
        String text;
        if ((i & 2) != 0) {
            booksFilter = null;
        }
        if (booksFilter == null) {
            text = null;
        } else {
            text = booksFilter.summary;
        }
        // Starting from the all preset keeps its supplement flags, columns, grouping and
        // configured sort. Only the type, title, path and booksFilter are replaced below.
        NewspaperFilter createAllFilter = createAllFilter();
        createAllFilter.type = Newspaper.PublicationType.Book;
        String string = PressReaderApp.getInstance().applicationContext.getString(R.string.books);
        Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.getString(R.string.books)");
        createAllFilter.title = string;
        StringBuilder sb = new StringBuilder();
        sb.append("books.");
        sb.append((Object) (text == null ? null : text));
        // The path is "books." followed by the summary, so a summary of "recent" gives
        // "books.recent".
        createAllFilter.setPath(sb.toString());
        createAllFilter.booksFilter = booksFilter;
        return createAllFilter;
    }

    /**
     * Builds an all-mode filter for one category, titled with the category's display name and
     * using the caller's sort. Both arguments must be non-null. The path is "category." plus the
     * slug, so slug "sports" gives "category.sports". Unlike the all preset, it sets no supplement
     * flags, columns or grouping.
     */
    public static final NewspaperFilter createCategoryFilter(Category category, NewspaperFilter.SortType sort) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(sort, "sort");
        NewspaperFilter newspaperFilter = new NewspaperFilter(NewspaperFilter.FilterMode.All, category.getDisplayName(), sort);
        newspaperFilter.category = category;
        newspaperFilter.setPath("category." + category.getSlug());
        return newspaperFilter;
    }

    public static final NewspaperFilter createAllFilter() {
        NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
        String string = PressReaderApp.getInstance().applicationContext.getString(R.string.all);
        Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.getString(R.string.all)");
        NewspaperFilter.SortType sortType = PressReaderApp.getInstance().getServerConfig().getLocalStoreSort();
        Intrinsics.checkNotNullExpressionValue(sortType, "getInstance().userSettings.newspaperSortType");
        NewspaperFilter newspaperFilter = new NewspaperFilter(filterMode, string, sortType);
        newspaperFilter.path = "all";
        // Supplements are skipped both in the listing and in selection, while addSupplementCount
        // is set. The favorites preset sets the first two flags but not the third.
        newspaperFilter.skipSupplements = true;
        newspaperFilter.skipSupplementsSelection = true;
        newspaperFilter.addSupplementCount = true;
        newspaperFilter.columns = kotlin.collections.ArraysKt.asList(NewspaperQueries.newspaperColumns);
        newspaperFilter.groupData = true;
        return newspaperFilter;
    }

    /**
     * Builds a favorites-mode preset limited to the given services, which are stored exactly as
     * passed and are not null-checked.
     */
    public static final NewspaperFilter createFavoritesFilter(List<Service> services) {
        NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.Favorites;
        String string = PressReaderApp.getInstance().applicationContext.getString(R.string.my_publications);
        Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.ge…R.string.my_publications)");
        NewspaperFilter.SortType sortType = PressReaderApp.getInstance().getServerConfig().getLocalStoreSort();
        Intrinsics.checkNotNullExpressionValue(sortType, "getInstance().userSettings.newspaperSortType");
        NewspaperFilter newspaperFilter = new NewspaperFilter(filterMode, string, sortType);
        newspaperFilter.path = "favorites";
        newspaperFilter.skipSupplements = true;
        newspaperFilter.skipSupplementsSelection = true;
        newspaperFilter.columns = kotlin.collections.ArraysKt.asList(NewspaperQueries.newspaperColumns);
        newspaperFilter.groupData = true;
        newspaperFilter.services = services;
        return newspaperFilter;
    }

    /**
     * Uses the caller's sort and fixes the publication type to Magazine through the six-argument
     * constructor. Unlike the all preset, it sets no path, supplement flags, columns or grouping
     * here.
     */
    public static final NewspaperFilter createTopMagazinesFilter(NewspaperFilter.SortType sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
        String string = PressReaderApp.getInstance().applicationContext.getString(R.string.top_magazines);
        Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.ge…g(R.string.top_magazines)");
        return new NewspaperFilter(filterMode, string, sort, "", 0, Newspaper.PublicationType.Magazine);
    }

    /**
     * Same as the magazines preset, but the publication type is Newspaper.
     */
    public static final NewspaperFilter createTopNewspapersFilter(NewspaperFilter.SortType sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
        String string = PressReaderApp.getInstance().applicationContext.getString(R.string.top_newspapers);
        Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.ge…(R.string.top_newspapers)");
        return new NewspaperFilter(filterMode, string, sort, "", 0, Newspaper.PublicationType.Newspaper);
    }

    /**
     * The result is a new list from a stable sort, so categories with equal keys keep their input
     * order. Only sort is null-checked.
     */
    public static final List<Category> sortCategories(List<Category> whatToSort, NewspaperFilter.SortType sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        switch (sort) {
            case Order:
                // NAME_ORDER decides first, and the display-name comparator is consulted only when
                // NAME_ORDER returns 0.
                SortComparator comparator = SortComparator.NAME_ORDER;
                Comparator comparator2 = new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        // compareValues places a null display name before any non-null name.
                        return ComparisonsKt.compareValues(((Category) obj).getDisplayName(), ((Category) obj2).getDisplayName());
                    }
                };
                // Only Order chains SortComparator.NAME_ORDER with the
                // display-name comparator. Every other sort type compares display names alone.
                return CollectionsKt.sortedWith(whatToSort, ComparisonsKt.then(comparator, comparator2));
            default:
                return CollectionsKt.sortedWith(whatToSort, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ComparisonsKt.compareValues(((Category) obj).getDisplayName(), ((Category) obj2).getDisplayName());
                    }
                });
        }
    }

    /**
     * Returns a new list sorted by the field that matches the sort type. Order, Title and
     * FeaturedOrder sort ascending by orderNum, title and orderOverride. Date and Rate pass the
     * two elements in reverse order to sort descending. list2 is read only by the hotspot-order
     * case.
     */
    public static final List<Newspaper> sortPublications(List<? extends Newspaper> list, NewspaperFilter.SortType sortType, List<String> list2) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(sortType, "sort");
        switch (sortType) {
            case Order:
                return CollectionsKt.sortedWith(list, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ComparisonsKt.compareValues(((Newspaper) obj).orderNum, ((Newspaper) obj2).orderNum);
                    }
                });
            case Date:
                // newest first
                return CollectionsKt.sortedWith(list, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ComparisonsKt.compareValues(((Newspaper) obj2).issueDate, ((Newspaper) obj).issueDate);
                    }
                });
            case Title:
                return CollectionsKt.sortedWith(list, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ComparisonsKt.compareValues(((Newspaper) obj).getTitle(), ((Newspaper) obj2).getTitle());
                    }
                });
            case Rate:
                // highest rate first
                return CollectionsKt.sortedWith(list, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ComparisonsKt.compareValues(((Newspaper) obj2).rate, ((Newspaper) obj).rate);
                    }
                });
            case FeaturedOrder:
                return CollectionsKt.sortedWith(list, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ComparisonsKt.compareValues(((Newspaper) obj).orderOverride, ((Newspaper) obj2).orderOverride);
                    }
                });
            case FeaturedByHotSpotOrder:
                // The class is written in full because the imported SortComparator comes from
                // app.dispatch3 and is a different class. This comparator is built from list2 and
                // 0.
                return CollectionsKt.sortedWith(list, new app.catalog.SortComparator(list2, 0));
        }
        // This line is reached only when sortType is none of the six constants handled above.
        throw new NoWhenBranchMatchedException();
    }
}
