/*
 * Carries three untyped captured values and a kind, and accept casts them according to the kind.
 * For kind 3 they are the search view model, the Loading value it published when the search began,
 * and the request whose text labels the result. The received page of feed items is turned into
 * rows by the view model and published as a Success, but only while the live data still holds that
 * same Loading value.
 */
package articlesearch;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import java.util.ArrayList;
import java.util.List;

import app.catalog2.SearchViewModel;
import app.connection.Resource;
import app.feed2.FeedItem;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import search2.SearchArticleParams;

/**
 * Consumers picked by kind; kind 3 takes the first page of an article search, as
 * accounts.MultiCallback 4 takes the next ones.
 */
public final class ArticleResultConsumer implements Consumer {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ArticleResultConsumer(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void accept(Object object) {
        // Any kind other than 3 throws, so a consumer built with another kind fails on its first
        // item.
        switch (kind) {
            case 3: {
                SearchViewModel viewModel = (SearchViewModel) first;
                Resource.Loading loading = (Resource.Loading) second;
                SearchArticleParams request = (SearchArticleParams) third;
                List<FeedItem> newArticles = (List<FeedItem>) object;
                // A newer search or a reset has replaced this Loading value: the page is stale.
                if (Intrinsics.areEqual(viewModel.articlesLiveData.getValue(), loading)) {
                    // The list starts empty, so only this page's articles are passed into it by
                    // appendFullRows.
                    ArrayList<FeedItem> items = new ArrayList<>();
                    viewModel.appendFullRows(items, newArticles);
                    // The query text is read back from the request's params; the 0 beside the rows
                    // is fixed for every first page.
                    ArticlesSearchResult result = new ArticlesSearchResult(items, 0, request.params.getText());
                    // Setting the value replaces the Loading state, so a second page with the same
                    // Loading value would no longer match the check above.
                    viewModel.articlesLiveData.setValue(new Resource.Success<>(result, false));
                }
                return;
            }
            default:
                throw new IllegalStateException("No consumer of kind " + kind);
        }
    }
}
