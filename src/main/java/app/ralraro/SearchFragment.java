/*
 * Flow fragment that shows article results for one search query. Attaching reports the feed view
 * to analytics with the query text. View creation fills the search field, builds an article
 * adapter over a search source for the given service and parameters, and sets the title. Both
 * steps draw on the service and parameters fixed at construction.
 */
package app.ralraro;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsTracker;
import app.analytics2.CompositeAnalyticsTracker;

import app.talverex.ReadingSource;

import app.collections2.ArticleAdapter;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.flow.base.FlowFragment;

import app.di3.PressReaderApp;

import homefeed.SearchSource;

import jp.Intrinsics;

import query.SearchParams;

public final class SearchFragment extends FlowFragment {
    public final Service service;
    public final SearchParams params;
    /**
     * Always ReadingSource.Search. It is handed to the adapter and returned by getState.
     */
    public ReadingSource searchMode;

    public SearchFragment(Service service, SearchParams params) {
        super();
        Intrinsics.f(params, "params");
        this.service = service;
        this.params = params;
        searchMode = ReadingSource.Search;
    }

    @Override
    public final ReadingSource getState() {
        return searchMode;
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.f(context, "context");
        super.onAttach(context);
        CompositeAnalyticsTracker
                tracker = PressReaderApp.getInstance().analyticsTracker;
        FragmentActivity activity = this.requireActivity();
        Intrinsics.e(activity, "requireActivity()");
        String text = this.params.getText();
        Intrinsics.e(text, "params.text");
        // The feed is reported under the ForYou section, with the hosting activity and the raw
        // query text.
        tracker.showFeed(activity, text, AnalyticsTracker.FeedSection.ForYou);
    }

    @Override
    public final void onViewCreated(View view, Bundle state) {
        Intrinsics.f(view, "view");
        super.onViewCreated(view, state);
        // Passing false only fills the SearchView with the query text and does not submit it.
        this.getSearchView().setQuery(this.params.getText(), false);
        int i = com.evsanor.ledevoirandroid.R.string.search_results;
        ArticleAdapter
                articleAdapter = new ArticleAdapter(
                new SearchSource(this.service, this.params),
                this.getInternalListener(),
                this.getPdfDocumentController(),
                this.getDataSource(),
                this.searchMode,
                null
        );
        // The adapter field must be set before getAdapter is read below to hand it to the recycler
        // view; a null recycler view leaves the adapter unattached.
        adapter = articleAdapter;
        RecyclerView recycler = this.getRecyclerView();
        if (recycler != null) {
            recycler.setAdapter(this.getAdapter());
        }

        String name = this.getString(i);
        this.setTitleText(name);
        // false keeps the search field expanded instead of collapsed to an icon.
        this.getSearchView().setIconifiedByDefault(false);
    }
}
