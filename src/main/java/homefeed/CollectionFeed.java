/*
 * Loads the articles of an IssueContents as a feed, choosing one of two routes by whether the
 * inherited language is set. With a language, the article names are requested in batches of 40
 * through ArticleApi, each batch with its own retry policy, and TaskDispatcher combines the zipped
 * results. Without a language, ArticleCallable reads the articles from the source. Both routes end
 * in ReactiveHandler. postProcess passes items through unchanged, and hasMore reflects isReady,
 * which reset clears.
 */
package homefeed;

import app.api.ArticleApi;
import app.di3.PressReaderApp;
import app.dispatch.TaskDispatcher;
import app.feed2.FeedItem;
import app.flow.ReactiveHandler;
import app.issue2.IssueContents;
import app.loaders.ArticleCallable;
import app.net.RetryPolicy;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.Observable;
import io.reactivex.Single;

public final class CollectionFeed extends FeedProvider {

    public boolean isReady;
    public final IssueContents source;

    public CollectionFeed(Service service, IssueContents source) {
        super(service);
        this.source = source;
    }

    @Override
    public final Observable<List<FeedItem>> load() {
        Single loader;
        if (language != null) {
            List<Single<?>> loaders = new ArrayList<>();

            // i steps by 40, so 95 article names give start offsets 0, 40 and 80, one request
            // each; the HashSet drops repeated names within a slice.
            for (int i = 0; i < source.getArticleNames().size(); i = i + 40) {
                Set<String> ids = new HashSet<>(source.getArticleNameSlice(i));
                // The service is looked up by the source's own service name rather than taken from
                // mService.
                Service service = PressReaderApp.getInstance().getRouter().getService(source.getSource().getServiceName());
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);
                // Retries are attached per batch, so a failing batch is retried without resending
                // the others.
                loaders.add(ArticleApi.getArticleItems(service, ids, "text", params).retryWhen(new RetryPolicy(3, 2000)));
            }

            // Single.zip waits for every batch and fails as soon as any batch fails after its
            // retries.
            loader = Single.zip(loaders, new TaskDispatcher(this, 10));
        } else {
            loader = Single.fromCallable(new ArticleCallable(source, 5));
        }

        return loader.flatMapObservable(new ReactiveHandler(this, 8));
    }

    @Override
    public final String getFeedName() {
        return "";
    }

    @Override
    public final boolean hasMore() {
        return isReady;
    }

    @Override
    public final Observable<List<FeedItem>> postProcess(List<FeedItem> feedItems) {
        return Observable.just(feedItems);
    }

    @Override
    public final void reset() {
        isReady = false;
    }

}
