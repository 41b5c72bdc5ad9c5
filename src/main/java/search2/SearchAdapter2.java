/*
 * Feeds the search suggestion list: the filter's fetchResults starts several reactive queries for
 * the typed text and merges them, and applyResult turns a SearchResult into a flat list of
 * SearchItem rows, each building its own view. Rows are grouped into sections, each led by a
 * HeaderItem, in SectionType order, followed by optional action rows. Every adapter method reads
 * only the items list, so a new result shows once notifyDataSetChanged runs. lastResults is handed
 * to the result handlers and is replaced by a fresh instance whenever the query is empty.
 */
package search2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.g_2;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.SearchApi;
import app.callbacks.MultiplexFunction;
import app.catalog.Newspaper;
import app.connection.NetworkUtils;
import app.connection.SwitchMapper;
import app.display.AppUtils;
import app.dispatch.EventDispatcher;
import io.reactivex.disposables.CompositeDisposable;
import app.event.ResponseMapper;
import io.reactivex.internal.functions.Functions;
import app.dispatch3.MultiTaskHandler;
import app.issue2.TaskCallback;
import logging.Logger;
import app.mapper.JsonMapper;
import app.navigation.Navigator;
import io.reactivex.internal.operators.single.SingleOnErrorReturn;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import app.presenter.ActivityCallback;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.di3.PressReaderApp;

public final class SearchAdapter2 extends SearchAdapter {

    public static final int DEFAULT_VALUE = 0;

    public final SearchView searchView;
    /**
     * Backs every adapter method; applyResult clears and rebuilds it in full for each result.
     */
    public ArrayList<SearchItem> items = new ArrayList<>();
    /**
     * refresh clears this one, which keeps it usable for new subscriptions.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * refresh disposes this one, and a disposed CompositeDisposable disposes anything added to it
     * afterwards.
     */
    public CompositeDisposable filterDisposable = new CompositeDisposable();
    /**
     * Handlers built in fetchResults and combineSearches receive the instance current when they
     * are built.
     */
    public SearchResult lastResults = new SearchResult();

    /**
     * getItemViewType returns the ordinal, so reordering or adding constants changes the view
     * types and getViewTypeCount together.
     */
    public enum ItemType {
        SourcesHeader,
        Sources,
        SourcesNMore,
        HotSpotsHeader,
        HotSpots,
        HistoryHeader,
        History,
        RecommendationsHeader,
        Recommendations,
        AdvancedSearch,
        ClearSearch,
    }

    /**
     * Declaration order is the order in which applyResult lays out sections, through getSections.
     */
    public enum SectionType {
        Sources,
        HotSpots,
        History,
        Recommendations,
    }

    /**
     * Starts with an empty SearchResultData whose four lists are null; a null list makes
     * applyResult skip that section.
     */
    public static final class SearchResult extends ValueHolder<SearchResultData> {
        public SearchResult() {
            this.value = new SearchResultData();
        }
    }

    public static final class SearchResultData {
        public List<Newspaper> sources;
        public List<HotSpotInfo> hotSpots;
        public List<SearchApi.Suggestion> recommendations;
        public List<HistoryItem> history;
    }

    public final SearchFilter filter = new SearchFilter() {
        @Override
        public void applyResult(final ValueHolder value) {
            // Rows from an earlier result never survive; a null result leaves at most the advanced
            // search row.
            items.clear();

            final SearchResult result = (SearchResult) value;
            if (result != null) {
                for (SectionType section : getSections()) {
                    if (SectionType.Sources.equals(section)) {
                        List<Newspaper> data = result.value.sources;
                        if (data != null) {
                            addSources(data);
                        }
                    } else if (SectionType.HotSpots.equals(section)) {
                        List<HotSpotInfo> data = result.value.hotSpots;
                        if (data != null) {
                            addHotspots(data);
                        }
                    } else if (SectionType.History.equals(section)) {
                        List<HistoryItem> data = result.value.history;
                        if (data != null) {
                            addHistory(data);
                        }
                    } else if (SectionType.Recommendations.equals(section)) {
                        List<SearchApi.Suggestion> data = result.value.recommendations;
                        if (data != null) {
                            addRecommendations(data);
                        }
                    }
                }
            }

            // The advanced search row comes last, and only when online on a large screen; an
            // online phone gets no such row.
            if (NetworkUtils.isConnected()) {
                if (AppUtils.isLargeScreen()) {
                    items.add(new AdvancedSearchItem(SearchAdapter2.this, ItemType.AdvancedSearch));
                }
            }

            // Without a live activity, or while it is finishing, items is still rebuilt but the
            // list is not notified; a failure while notifying is logged and reported to the
            // session provider instead of being thrown.
            Activity activity = Navigator.getActivity(getContext());
            if (activity != null && !activity.isFinishing()) {
                try {
                    notifyDataSetChanged();
                } catch (Throwable throwable) {
                    Logger.log(throwable);
                    PressReaderApp.getInstance().sessionProvider.recordException(throwable);
                }
            }
        }

        @Override
        public Observable<SearchResult> fetchResults(final String query) {
            ArrayList<Observable> searches = new ArrayList<>();

            // An empty query discards the accumulated results, so later handlers start from empty
            // lists.
            if (TextUtils.isEmpty(query)) {
                lastResults = new SearchResult();
            }
            // When the primary search is unreachable, only local sources are used: stored search
            // history loaded on an io thread and profile suggestions, merged and returned without
            // the catalog or recommendation requests.
            if (!PressReaderApp.getInstance().getSearch().isPrimaryReachable()) {
                Single local = new SingleFromCallable<>(new SearchHistoryLoader(PressReaderApp.getInstance().getUserProfile(), query)).subscribeOn(Schedulers.io());
                searches.add(new SingleMap(local, new TaskCallback(SearchAdapter2.this, 13)).toObservable());
                Single history = PressReaderApp.getInstance().getUserProfile().querySuggestions(query);
                searches.add(new SingleMap(history, new SwitchMapper(SearchAdapter2.this, 15)).toObservable());

                return Observable.merge((Iterable) searches);
            }

            // An empty query while reachable runs only the remote and local history lookup.
            if (TextUtils.isEmpty(query)) {
                return combineSearches(SearchAdapter2.this, lastResults, query);
            }

            // Catalog request for publications matching the text, highest rank first, at most 5; a
            // failure is mapped through emptyListMapper, so this branch does not end the merged
            // stream with an error.
            RestRequest request = new RestRequest(g_2.a(), "catalog/publications");
            request.addQueryParameter("orderBy", "rank desc");
            request.addQueryParameter("q", query);
            request.addQueryParameter("limit", String.valueOf(5));

            Observable search = new SingleMap<>(new SingleOnErrorReturn<>(new SingleMap<>(request.get(), JsonMapper.issuesListMapper), JsonMapper.emptyListMapper, null), new MultiplexFunction(SearchAdapter2.this, 18)).toObservable();
            searches.add(search);

            // This branch always starts from an empty list and fetches no hotspots.
            Single hotspots = Single.just(new ArrayList<>());
            searches.add(new SingleMap<>(hotspots, new EventDispatcher(SearchAdapter2.this, 13)).toObservable());
            searches.add(combineSearches(SearchAdapter2.this, lastResults, query));

            // The zip handler gets the instance that is current now, even if a later call replaces
            // the field.
            SearchResult finalLastResults = lastResults;
            // Emits once, after both the remote recommendations (up to 10) and the profile
            // suggestions finish; a recommendations error is mapped through emptyListMapper, but
            // an error from the profile query fails this branch and, through merge, the merged
            // stream.
            Observable suggestions = Single.zip(
                    new SingleOnErrorReturn<>(SearchApi.getRecommendations(query, 10), JsonMapper.emptyListMapper, null),
                    PressReaderApp.getInstance().getUserProfile().querySuggestions(query),
                    new ActivityCallback(finalLastResults, 14)
            ).toObservable();
            searches.add(suggestions);

            // merge emits each branch's value as soon as that branch finishes, so results arrive
            // in completion order, not in the order they were added.
            return Observable.merge((Iterable) searches);
        }
    };

    public SearchAdapter2(final SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Zips remote history with the locally stored history and emits once both finish; a remote
     * failure is mapped by ResponseMapper.MAP_ERROR, and the local loader runs on an io thread.
     */
    public static Observable combineSearches(SearchAdapter2 adapter, SearchResult lastResults, String query) {
        Single remoteHistory = new SingleOnErrorReturn<>(SearchApi.getHistory(query, 4, 5), ResponseMapper.MAP_ERROR, null);
        Single localHistory = new SingleFromCallable<>(new SearchHistoryLoader(PressReaderApp.getInstance().getUserProfile(), query)).subscribeOn(Schedulers.io());
        return Single.zip(remoteHistory, localHistory, new MultiTaskHandler(lastResults, 17)).toObservable();
    }

    /**
     * Returns every SectionType in declaration order: Sources, HotSpots, History, Recommendations.
     */
    private ArrayList<SectionType> getSections() {
        ArrayList<SectionType> results = new ArrayList<>();
        for (SectionType type : SectionType.values()) {
            results.add(type);
        }
        return results;
    }

    /**
     * Appends a header and one SourceItem per newspaper; a null or empty list adds nothing, not
     * even the header.
     */
    public void addSources(final List<? extends Newspaper> sources) {
        if (sources != null && !sources.isEmpty()) {
            // One formatter per call is shared by all source rows; the pattern gives an unpadded
            // day, an abbreviated month name in the default locale and a four-digit year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
            items.add(new HeaderItem(ItemType.SourcesHeader, getContext().getString(R.string.local_store_title)));

            for (int i = 0; i < sources.size(); i++) {
                items.add(new SourceItem(this, sources.get(i), ItemType.Sources, dateFormat));
            }
        }
    }

    /**
     * Same header-then-rows scheme as addSources, with HotSpotItem rows.
     */
    public void addHotspots(final List<? extends HotSpotInfo> hotspots) {
        if (hotspots != null && !hotspots.isEmpty()) {
            items.add(new HeaderItem(ItemType.HotSpotsHeader, getContext().getString(R.string.hotspots)));

            for (int i = 0; i < hotspots.size(); i++) {
                items.add(new HotSpotItem(this, hotspots.get(i), ItemType.HotSpots));
            }
        }
    }

    public void addRecommendations(final List<? extends SearchApi.Suggestion> suggestions) {
        if (suggestions != null && !suggestions.isEmpty()) {
            items.add(new HeaderItem(ItemType.RecommendationsHeader, getContext().getString(R.string.suggestions)));

            for (int i = 0; i < suggestions.size(); i++) {
                items.add(new RecommendationItem(this, suggestions.get(i), ItemType.Recommendations));
            }
        }
    }

    /**
     * After the header and one row per entry, adds a clear-history row only when online; an empty
     * list adds none of these.
     */
    public void addHistory(final List<? extends HistoryItem> history) {
        if (history != null && !history.isEmpty()) {
            items.add(new HeaderItem(ItemType.HistoryHeader, getContext().getString(R.string.history)));

            for (int i = 0; i < history.size(); i++) {
                items.add(new HistoryEntryItem(this, history.get(i), ItemType.History));
            }

            if (NetworkUtils.isConnected()) {
                items.add(new ClearHistoryItem(this, ItemType.ClearSearch));
            }
        }
    }

    /**
     * Base of every row: data holds the row's payload untyped, for subclasses to cast, and type
     * picks the recycled view pool through getItemViewType.
     */
    public abstract class SearchItem {
        public Object data;
        public ItemType type;

        public SearchItem(Object data, ItemType type) {
            this.data = data;
            this.type = type;
        }

        public abstract View createView(final View convertView);
    }

    /**
     * Section title row; it sets no click listener.
     */
    public final class HeaderItem extends SearchItem {

        public String title;

        public HeaderItem(ItemType type, String title) {
            super(null, type);
            this.title = title;
        }

        @Override
        public View createView(final View convertView) {
            final SearchHeaderListItem item = (SearchHeaderListItem) (convertView != null ? convertView : new SearchHeaderListItem(getContext(), null));
            item.getTxtTitle().setText(title);
            return item;
        }
    }

    @Override
    public void refresh() {
        // Stops current subscriptions; see the field comments for how the two disposables differ
        // afterwards.
        disposables.clear();
        filterDisposable.dispose();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Position doubles as the id, so ids do not stay stable when items is rebuilt.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The row reuses convertView when given one; ListView passes back only views of the same
        // view type, which keeps each row's cast valid.
        return items.get(position).createView(convertView);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getViewTypeCount() {
        // Eleven types, one per ItemType; getItemViewType returns ordinals 0 to 10, within this
        // count as ListView requires.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).type.ordinal();
    }

    /**
     * The SearchView's context is used to build row views and to read string resources.
     */
    public final Context getContext() {
        return searchView.getContext();
    }
}
