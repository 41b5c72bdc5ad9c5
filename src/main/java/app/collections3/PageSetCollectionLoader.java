package app.collections3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import accounts.DeferredAction;
import accounts.ServiceActionRunnable;

import app.api.ArticleDataMerger;
import app.api.CollectionApi;
import app.api.PageSetApi;
import app.auth.ServiceUpdateTask;
import app.collections2.BookmarkCollectionsAdapter;
import app.connection.IssueInfo;
import app.di3.PressReaderApp;
import app.discussion.IssueClip;
import app.issue2.Issue;
import app.issue2.IssueContents;

import io.reactivex.internal.operators.completable.CompletableFromSingle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.json.JsonUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Loads and saves the collections attached to a selection of pages in an issue. When the caller
 * has no page set, loadCollections looks for a section of the issue with the same pages and
 * otherwise creates a page selection on the server. An existing page set whose pages differ from
 * the selection gets its pages rewritten before its collections are posted. Every save path ends
 * with the same update task.
 */
public final class PageSetCollectionLoader extends CollectionLoader {

    /**
     * A separate copy of the page numbers taken at construction, unlike pageNumbers, which holds
     * the caller's set.
     */
    public HashSet pageNumberSet;
    public Set<Integer> pageNumbers;
    public Issue publication;
    public IssueClip pageSet;

    public PageSetCollectionLoader(Service service, Issue issue, Set<Integer> pageNumbers, IssueClip issueClip, JsonElement json, Set<String> ids) {
        cache = PressReaderApp.getInstance().componentRegistry.paywallProvider.get();
        this.service = service;
        this.publication = issue;
        this.pageNumberSet = new HashSet<>(pageNumbers);
        this.pageNumbers = pageNumbers;
        this.pageSet = issueClip;
        this.json = json;
        this.ids = ids;
    }

    @Override
    public BookmarkCollectionsAdapter createResult(List<Collection> collectionList) {
        return new BookmarkCollectionsAdapter(collectionList, publication, pageNumbers, pageSet,
                pageSet == null || pageSet.name == null || pageSet.name.equals(service.userInfo.userId));
    }

    @Override
    public boolean matchesCollections(Set<Collection> list) {
        // Without a page set the selection is compared with the ids given at construction.
        if (pageSet == null) {
            return ids.equals(Collection.collectIds(list));
        }
        if (!pageSet.samePages(pageNumbers)) {
            return false;
        }
        Set<String> selectedIds = Collection.collectIds(list);
        // Same size plus containsAll, so a page set with ids {a, b} matches a selection {b, a} but
        // not {a} or {a, b, c}.
        return pageSet.ids.size() == selectedIds.size() && pageSet.ids.containsAll(selectedIds);
    }

    @Override
    public Completable loadCollections(Set<Collection> list) {
        // Fields are copied into locals so the page set found below can replace the local one
        // without changing the field.
        Set<String> ids = Collection.collectIds(list);
        Service service = this.service;
        Issue issue = this.publication;
        Set<Integer> pages = this.pageNumbers;
        IssueClip pageSet = this.pageSet;

        // One request body carries the selected ids and is reused by whichever branch runs.
        JsonObject boDy = CollectionApi.buildCollectionsBody(ids);

        Completable request = null;
        Issue bundle = issue;
        app.download2.Issue issueInfo = null;
        if (bundle != null) {
            issueInfo = bundle.getIssueInfo();
        }

        // A missing page set is looked up among the issue's sections by page numbers before a new
        // one is created.
        if (pageSet == null && issueInfo != null) {
            IssueContents issue2 = issueInfo.articles;
            if (issue2 != null) {
                pageSet = issue2.findSection(pages);
            }
        }

        if (pageSet == null) {
            // No existing set: the pages are sent as a new selection and the response is merged
            // with the body; this path dereferences publication, so it must be set.
            request = Completable.fromSingle(PageSetApi.sendPageSelection(service, issue.getId2(), pages).flatMap(new ArticleDataMerger(service, boDy, 0)))
                    .andThen(Completable.fromAction(new DeferredAction(issueInfo, 3)));
        } else if (pageSet.samePages(pages)) {
            request = Completable.fromSingle(PageSetApi.postCollectionsUpdate(pageSet.id, service, boDy));

            // Clearing every collection from an existing set adds a further action after the
            // update.
            if (ids.isEmpty()) {
                request = request.andThen(Completable.fromAction(new ServiceActionRunnable(issueInfo, 1)));
            }
        } else {
            // the page set differs from the selection, so its pages are updated first
            RestRequest restRequest = new RestRequest(service, String.format("v1/pagesets/%s", pageSet.id));
            JsonUtils.ObjectBuilder builder = new JsonUtils.ObjectBuilder();
            builder.json.add("pages", JsonUtils.toJsonArray(pages));
            restRequest.setBody(builder.json);
            Single request1 = restRequest.put();

            // The PUT of the new pages completes before the collections update is posted, then the
            // local page set is updated.
            request = new CompletableFromSingle<>(request1).andThen(Completable.fromSingle(PageSetApi.postCollectionsUpdate(pageSet.id, service, boDy)))
                    .andThen(Completable.fromAction(new ServiceUpdateTask(issueInfo, pageSet, pages, 1)));
        }

        // Each branch ends with this task, given the loader, the chosen collections and their ids.
        return request.andThen(Completable.fromAction(new ServiceUpdateTask(this, list, ids, 2)));
    }

    @Override
    public boolean canRefresh() {
        // Refresh needs at least one selected page.
        return !pageNumbers.isEmpty();
    }

}
