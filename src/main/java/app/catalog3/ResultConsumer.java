/*
 * A Consumer shared by five callbacks, whose behaviour and field types depend on kind. Kind 0
 * finishes a bundle load in SubscriptionBundleManager from a Boolean result, and kind 1 shares an
 * article through ShareHelper and then records the share. Kinds 2 and 3 turn a failure into a
 * Resource.Error, store it in ContentLoader.cache or LatestIssuesRepository.sectionIssues and pass
 * it to the completion. Any other kind logs the Throwable and binds the bookmark's page sets
 * without the optional arguments.
 */
package app.catalog3;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.article.view.ArticleBookmarkViewHolder;
import app.catalog2.ContentLoader;
import app.catalog2.LatestIssuesRepository;
import app.discussion.Bookmark;
import app.issue2.Article;
import app.issue2.Issue;
import app.reading.article.ImagePicker;

import articles.events.HomeFeedListener;

import kotlin.jvm.functions.Function1;

import java.util.List;

import jp.Intrinsics;

import app.connection.Resource;

import kotlin.Pair;

import app.share.ShareHelper;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ResultConsumer implements Consumer {
    /**
     * Each branch casts these four Object fields to different types, so the constructor arguments
     * must follow the layout of the branch that kind selects.
     */
    public final Object owner;
    public final Object resource;
    public final Object extra;
    public final Object loadCompletion;
    public final int kind;

    public ResultConsumer(Object owner, Object resource, Object extra, Object loadCompletion, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.resource = resource;
        this.extra = extra;
        this.loadCompletion = loadCompletion;
    }

    /**
     * Stores the same fields as the other constructor, only with resource first. Either
     * constructor works for any kind, as long as each field receives the type its branch casts to.
     */
    public ResultConsumer(Resource resource, Object owner, Object extra, Function1 loadCompletion, int kind) {
        this.kind = kind;
        this.resource = resource;
        this.owner = owner;
        this.extra = extra;
        this.loadCompletion = loadCompletion;
    }

    @Override
    public final void accept(Object it) {
        switch (this.kind) {
            case 0: {
                SubscriptionBundleManager manager = (SubscriptionBundleManager) this.owner;
                Resource resource = (Resource) this.resource;
                List loadedBundles = (List) this.extra;
                Service targetService = (Service) this.loadCompletion;
                Boolean isLoaded = (Boolean) it;
                Intrinsics.f(manager, "this$0");
                Intrinsics.f(loadedBundles, "$loadedBundles");
                Intrinsics.f(targetService, "$service");
                // The result is applied only while bundlesSubject's value passes the check against
                // the Resource captured when the load started; otherwise it is ignored.
                if (Intrinsics.a(manager.bundlesSubject.getValue(), resource)) {
                    // bundlesLoaded is cleared whether or not the load produced data.
                    manager.bundlesLoaded = false;
                    Intrinsics.e(isLoaded, "isLoaded");
                    if (isLoaded) {
                        manager.bundlesSubject.onNext(new Resource.Success<>(loadedBundles, false));
                        return;
                    }
                    // On FALSE with reloadPending set, loadBundles runs again for the same service
                    // and list. Without that flag, bundlesSubject keeps its current value.
                    if (manager.reloadPending) {
                        manager.loadBundles(targetService, loadedBundles);
                    }
                    return;
                }
                return;
            }
            case 1: {
                Activity activity = (Activity) this.owner;
                Article article = (Article) this.resource;
                Issue issue = (Issue) this.extra;
                ShareHelper.share(activity, article, issue, android.support.v4.media.c_2.b((String) this.loadCompletion, "\n\n", (String) it));
                ShareHelper.trackShare(article, issue);
                return;
            }
            case 2: {
                Resource resource2 = (Resource) this.resource;
                ContentLoader contentLoader = (ContentLoader) this.owner;
                NewspaperFilter filter = (NewspaperFilter) this.extra;
                Function1 completion = (Function1) this.loadCompletion;
                Throwable throwable = (Throwable) it;
                Intrinsics.f(resource2, "$resource");
                Intrinsics.f(contentLoader, "this$0");
                Intrinsics.f(filter, "$filter");
                Intrinsics.f(completion, "$loadCompletion");
                // The Throwable itself goes unused. The error Resource is built from the captured
                // resource and fixed arguments, and it is stored under the filter before
                // completion is invoked.
                Resource.Error result = Resource.error$default(resource2, "", false, null, false, 12, null);
                contentLoader.cache.put(filter, result);
                completion.invoke(result);
                return;
            }
            case 3: {
                Resource resource3 = (Resource) this.resource;
                LatestIssuesRepository repository = (LatestIssuesRepository) this.owner;
                Pair key = (Pair) this.extra;
                Function1 completion = (Function1) this.loadCompletion;
                Throwable throwable = (Throwable) it;
                Intrinsics.f(resource3, "$resource");
                Intrinsics.f(repository, "this$0");
                Intrinsics.f(key, "$key");
                Intrinsics.f(completion, "$loadCompletion");
                // Mirrors kind 2, but stores the error under the Pair key in sectionIssues and
                // passes true where kind 2 passes false as the third argument.
                Resource.Error result = Resource.error$default(resource3, "", true, null, false, 12, null);
                repository.sectionIssues.put(key, result);
                completion.invoke(result);
                return;
            }
            default: {
                ArticleBookmarkViewHolder holder = (ArticleBookmarkViewHolder) this.owner;
                Bookmark pageSet = (Bookmark) this.resource;
                HomeFeedListener listener = (HomeFeedListener) this.extra;
                ImagePicker layoutManager = (ImagePicker) this.loadCompletion;
                Throwable throwable = (Throwable) it;
                ArticleBookmarkViewHolder.ArticleBookmarkFactory companion = ArticleBookmarkViewHolder.FACTORY;
                Intrinsics.f(holder, "this$0");
                Intrinsics.f(listener, "$listener");
                Intrinsics.f(layoutManager, "$articlePreviewLayoutManager");
                Intrinsics.f(throwable, "throwable");
                // The error is logged and not rethrown, and the holder still binds the bookmark
                // with null and false in the optional slots.
                Timber.Forest.d(throwable);
                Intrinsics.e(pageSet, "pageSet");
                holder.bindPageSets(pageSet, null, null, false, listener, layoutManager);
                return;
            }
        }
    }
}
