/*
 * Runs one of three unrelated deferred jobs, picked by mode, on the untyped target, first and
 * second. Mode 0 registers by key through the authorizer. Mode 1 refreshes an issue's articles or
 * replaces a clip's pages. Any other mode posts page-set events and always ends with a render
 * event. The constructor order (target, first, second, mode) must match the casts in run, or a
 * ClassCastException follows.
 */
package app.auth;

import bus.EventBus;
import app.collections3.PageSetCollectionLoader;
import app.discussion.IssueClip;
import app.download2.Issue;
import io.reactivex.functions.Action;
import app.vote.PageCollectionFilter;
import app.vote.PageSetGuard;
import app.vote.PageSetHolder;
import app.vote.RenderEvent;

import java.util.Objects;
import java.util.Set;

public final class ServiceUpdateTask implements Action {
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;

    @Override
    public final void run() throws Exception {
        switch (mode) {
            case 0:
                DeviceAuthorizer authorizer = (DeviceAuthorizer) target;
                String remoteVersion = (String) first;
                String localVersion = (String) second;
                // first is passed in the key position and second in the client-name position; the
                // call runs on the thread that runs this action.
                authorizer.storage.registerByKey(authorizer.url, authorizer.settings.serviceName, remoteVersion, localVersion);
                return;
            case 1:
                Issue issue = (Issue) target;
                IssueClip pageClip = (IssueClip) first;
                Set pages = (Set) second;
                // With a non-null issue the clip is left alone. Otherwise the clip's pages are
                // cleared and then filled from the set, so pages missing from the set are dropped.
                if (issue != null) {
                    issue.articles.refresh();
                } else {
                    pageClip.pages.clear();
                    pageClip.pages.addAll(pages);
                }
                return;
            default:
                PageSetCollectionLoader collectionLoader = (PageSetCollectionLoader) target;
                Set ids = (Set) first;
                Set pageNumbers = (Set) second;
                Objects.requireNonNull(collectionLoader);
                // Null or empty ids post a holder for the current page set, which may be null.
                // Otherwise a clip whose pages differ from pageNumberSet gets a guard event. If no
                // guard is posted, a filter with pageNumbers is posted, but only for a non-null
                // clip.
                if (ids == null || ids.isEmpty()) {
                    EventBus.builder.post(new PageSetHolder(collectionLoader.pageSet));
                } else {
                    IssueClip currentClip = collectionLoader.pageSet;
                    if (currentClip != null && !currentClip.samePages(collectionLoader.pageNumberSet)) {
                        EventBus.builder.post(new PageSetGuard(collectionLoader.pageSet));
                    } else {
                        IssueClip fallbackClip = collectionLoader.pageSet;
                        if (fallbackClip != null) {
                            EventBus.builder.post(new PageCollectionFilter(fallbackClip, pageNumbers));
                        }
                    }
                }
                // Posted on every path of this mode, after any page-set event.
                EventBus.builder.post(new RenderEvent());
                return;
        }
    }

    public ServiceUpdateTask(Object target, Object first, Object second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }
}
