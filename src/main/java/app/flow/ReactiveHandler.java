/*
 * One class serves as both an RxJava Consumer and a Function, and a kind number picks the branch
 * that acts on the stored target. accept handles stream callbacks: errors, loaded article data,
 * dialog content, images and readiness updates. apply maps stream values: it builds URLs, parses
 * JSON responses into feed items, pages feeds and updates counts. The target must have the type
 * that the chosen branch casts to, or the cast throws ClassCastException. In accept any kind above
 * 10 falls to the StatusViewModel branch, and in apply any kind above 11 falls to the
 * CollectionLoader branch.
 */
package app.flow;

import android.net.Uri;
import android.text.TextUtils;

import app.auth.DeviceAuthorizer;
import app.api.ArticleApi;
import app.api.ServiceAuthResult;
import app.talverex.ArticleMenuPopup;
import app.articleview.ArticleViewModel;
import app.articleview.ArticleViewState;
import app.collections3.CollectionLoader;
import mylibrary.MyLibraryViewModel;
import app.di3.PressReaderApp;
import app.reading.dialogs.CollectionsDialog;
import app.dialogs.ProgressDialogView;
import app.reading.dialogs.TranslationDialog;
import app.discussion.AppConfig;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.feed2.PaddingItem;
import app.feed2.TitleItem;
import app.article.view.GiftViewHolder;
import imagetransform.TopCropTransformation;
import app.issue2.Issue;
import app.issues.IssueContext;
import app.json.JsonUtils;
import app.layout.LayoutSettings;
import app.status.StatusViewModel;
import app.collections2.BookmarkCollectionsAdapter;
import app.collections2.CommentThreadAdapter.VoteAction;
import app.connection.Holder;
import app.dispatch.TaskDispatcher;
import app.mediaplayer.MediaSessionController;
import app.offline.CollectionCache;
import homefeed.SearchSource.SearchParams;
import app.catalog2.SearchViewModel;
import app.state2.Article;
import app.state2.ArticleData;
import app.state2.ErrorState;
import app.resources.TranslationLanguages;

import jp.FeedItemParser;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileManager;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import homefeed.BookmarksFeedProvider;
import homefeed.CollectionFeed;
import homefeed.FeedProvider;
import homefeed.PagedFeedProvider;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import logging.Logger;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

public final class ReactiveHandler implements Consumer, Function {
    /**
     * Picks the branch in both accept and apply, and the same number means different work in each;
     * kind 9 applies translations in accept but prepends pages to a PagedFeedProvider in apply.
     */
    public final int kind;
    /**
     * The object each branch casts and changes. Its required type depends on the kind and on which
     * method is called.
     */
    public final Object target;

    public ReactiveHandler(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object o) throws IOException {
        switch (kind) {
            case 0: {
                ArticleStateLoader loader = (ArticleStateLoader) target;
                Throwable error = (Throwable) o;
                // The error state is set before the listener runs, so the listener already sees
                // the loader in error.
                loader.state = new ErrorState();
                loader.errorListener.onError(error);
                return;
            }
            case 1: {
                MediaSessionController viewModel = (MediaSessionController) target;
                BaseNavigator flow = viewModel.currentItem;
                // There is only something to reload when a current item is set.
                if (flow != null) {
                    flow.reloadArticle();
                }
                return;
            }
            case 2: {
                ArticleViewModel viewModel = (ArticleViewModel) target;
                ArticleData data = (ArticleData) o;
                // The progress indicator is hidden before the Loaded state is set, which carries
                // the view model's layout settings, issue context and article together with the
                // data.
                viewModel.hideProgress();
                LayoutSettings layoutSettings = viewModel.layoutSettings;
                IssueContext issueContext = viewModel.issueContext;
                Article article = viewModel.article;
                viewModel.setState(new ArticleViewState.Loaded(data, layoutSettings, issueContext, article));
                return;
            }
            case 3: {
                ArticleMenuPopup view = (ArticleMenuPopup) target;
                view.pageSetJson = (JsonElement) o;
                // The received JSON is stored on the view, then passed along with an empty article
                // array.
                view.setArticles(new JsonArray(), view.pageSetJson);
                return;
            }
            case 4: {
                AddCommentView view = (AddCommentView) target;
                Throwable error = (Throwable) o;
                Logger.error(error);
                // The error is logged, then message 200005 is queued to the view's handler rather
                // than acted on here.
                view.handler.sendEmptyMessage(200005);
                return;
            }
            case 5: {
                BaseCommentsThreadView view = (CommentsThreadView) target;
                Throwable error = (Throwable) o;
                Logger.error(error);
                // The error is logged and the progress dialog is dismissed.
                view.dismissProgressDialog();
                return;
            }
            case 6:
                ((CollectionCache) target).saveCache((JsonElement) o);
                return;
            case 7: {
                ProgressDialogView view = (ProgressDialogView) target;
                view.resetState();
                view.hideContent();
                // 0 and 8 are View.VISIBLE and View.GONE: the progress message is shown and the
                // content hidden before loading starts.
                view.findViewById(R.id.progressMessage).setVisibility(0);
                view.contentView.setVisibility(8);
                view.startLoading();
                return;
            }
            case 8: {
                CollectionsDialog view = (CollectionsDialog) target;
                List list = (List) o;
                BookmarkCollectionsAdapter adapter = view.adapter;
                // Read-only collections are removed by excludeReadOnly before the list reaches the
                // adapter.
                adapter.setCollections(view.excludeReadOnly(list));
                // The adapter is refreshed before showContent, so the shown list has the new
                // items.
                adapter.notifyDataSetChanged();
                view.showContent();
                return;
            }
            case 9: {
                TranslationDialog dialog = (TranslationDialog) target;
                JsonElement element = (JsonElement) o;
                JsonObject translation = element.getAsJsonObject().getAsJsonObject("translation");
                // The translations are kept in a static field, so every TranslationDialog shares
                // them. This dialog then applies them.
                TranslationDialog.translations = new TranslationLanguages(translation);
                dialog.applyTranslations();
                return;
            }
            case 10: {
                GiftViewHolder view = (GiftViewHolder) target;
                // Relative image paths are resolved against the configured image host.
                if (!view.gift.coverFileId.startsWith("http")) {
                    // The config name is prefixed with no separator added, and the gift's
                    // coverFileId is overwritten in place, so later calls see the full URL.
                    view.gift.coverFileId = AppConfig.configSubject.getValue().name + view.gift.coverFileId;
                }
                view.lastImageUrl = view.gift.coverFileId;
                // The cover is loaded with the application context and cropped from the top into
                // the background image view.
                Glide.with(PressReaderApp.getInstance().applicationContext).load(view.gift.coverFileId)
                        .apply(RequestOptions.bitmapTransform(new TopCropTransformation())).into(view.imageBackground);
                return;
            }
            // Any kind beyond 10 is the status view model's error stream; a null value leaves the
            // ready flag unchanged.
            default: {
                StatusViewModel viewModel = (StatusViewModel) target;
                Holder result = (Holder) o;
                if (result != null) {
                    // The holder's contents are not read; a non-null result only makes readyState
                    // recompute from isReady.
                    viewModel.readyState.setValue(viewModel.isReady());
                }
                return;
            }
        }
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0: {
                ProfileManager manager = (ProfileManager) target;
                AnalyticProfile profile = (AnalyticProfile) o;
                // Each profile is turned into an observable of its loaded version, looked up by id
                // and version through the manager's profile cache.
                return manager.loadProfile(profile.id, profile.version, manager.profilesCache).toObservable();
            }
            case 1: {
                DeviceAuthorizer task = (DeviceAuthorizer) target;
                ServiceAuthResult result = (ServiceAuthResult) o;
                Service service = task.serviceManager.getService(result.serviceId);
                // pending is cleared only when the service id resolves to a known service. The
                // same result object is returned, changed in place.
                if (service != null) {
                    result.pending = false;
                }
                return result;
            }
            case 2: {
                String path = (String) target;
                JsonElement element = (JsonElement) o;
                String url;
                try {
                    // A "url" value of "base" with path "img" gives "base/img". A missing key or a
                    // non-object response is logged and gives "".
                    url = String.format("%s/%s", element.getAsJsonObject().get("url").getAsString(), path);
                } catch (Exception error) {
                    Logger.error(error);
                    url = "";
                }
                return url;
            }
            case 3: {
                Uri.Builder builder = (Uri.Builder) target;
                JsonElement element = (JsonElement) o;
                // A non-array response adds nothing, and the builder is built as it stands.
                if (element.isJsonArray()) {
                    for (JsonElement entry : element.getAsJsonArray()) {
                        JsonObject entryObject = entry.getAsJsonObject();
                        // The first Publication entry ends the scan: the path becomes "order", its
                        // cid is appended, and parameters added by earlier entries are kept while
                        // later entries are ignored.
                        if ("Publication".equals(entryObject.get("itemType").getAsString())) {
                            builder.path("order");
                            builder.appendQueryParameter("cid",
                                    entryObject.getAsJsonObject("item").get("cid").getAsString());
                            return builder.build();
                        }
                        // Every other entry maps its root name to one query parameter, and unknown
                        // root names add nothing.
                        String rootName = entryObject.getAsJsonObject("root").get("name").getAsString();
                        if (rootName != null) {
                            switch (rootName) {
                                case "Countries": {
                                    JsonElement iso = entryObject.getAsJsonObject("item").get("iso");
                                    // A country without an ISO code is sent by name as "region".
                                    if (iso.isJsonNull()) {
                                        builder.appendQueryParameter("region",
                                                entryObject.getAsJsonObject("item").get("name").getAsString());
                                        continue;
                                    }
                                    builder.appendQueryParameter("country", iso.getAsString());
                                    continue;
                                }
                                case "Languages": {
                                    builder.appendQueryParameter("language",
                                            entryObject.getAsJsonObject("item").get("iso").getAsString());
                                    continue;
                                }
                                case "BaseContentCatalog": {
                                    builder.appendQueryParameter("category",
                                            entryObject.getAsJsonObject("item").get("name").getAsString());
                                    continue;
                                }
                                case "PublicationTypes": {
                                    if ("Newspapers".equals(
                                            entryObject.getAsJsonObject("item").get("name").getAsString())) {
                                        builder.appendQueryParameter("type", "Newspapers");
                                        continue;
                                    }
                                    // Any publication type other than Newspapers is sent as
                                    // Magazines.
                                    builder.appendQueryParameter("type", "Magazines");
                                    continue;
                                }
                                default:
                                    continue;
                            }
                        }
                    }
                }
                return builder.build();
            }
            case 4: {
                MyLibraryViewModel viewModel = (MyLibraryViewModel) target;
                Pair data = (Pair) o;
                // The thumbnail base URL is stored as a side effect before the list is returned.
                viewModel.baseUrl = (String) data.getFirst();
                return (List) data.getSecond();
            }
            case 5: {
                Service service = (Service) target;
                // Delegates to an EventDispatcher of kind 1 built around the service.
                return new app.dispatch.EventDispatcher(service, 1).apply(o);
            }
            case 6: {
                SearchViewModel repository = (SearchViewModel) target;
                JsonElement element = (JsonElement) o;
                JsonObject response = element.getAsJsonObject();
                // The page counter advances on every response, including empty ones.
                repository.currentPage++;
                ArrayList list;
                if (response.has("Items")) {
                    JsonElement items = response.get("Items");
                    if (items.isJsonArray() && items.getAsJsonArray().size() > 0) {
                        JsonArray itemArray = items.getAsJsonArray();
                        HashSet set = new HashSet<>();
                        for (JsonElement item : itemArray) {
                            JsonObject itemObject = item.getAsJsonObject();
                            // Items with a non-null RegionId get Id set to that id and Type set to
                            // 1. The ids are collected into a set, so a repeated id is requested
                            // once.
                            if (itemObject.get("RegionId") != null && !itemObject.get("RegionId").isJsonNull()) {
                                String regionId = itemObject.get("RegionId").getAsString();
                                itemObject.addProperty("Id", regionId);
                                itemObject.addProperty("Type", Integer.valueOf(1));
                                set.add(regionId);
                            }
                        }
                        HashMap map = new SearchParams();
                        map.put("language", null);
                        map.put("language", null);
                        // blockingGet blocks the thread running this apply until the article
                        // request, subscribed on the computation scheduler, returns.
                        JsonElement result = (JsonElement) ArticleApi.getArticleItems(PressReaderApp.getInstance().getRouter().getDefaultService(), set, "search", map)
                                .subscribeOn(Schedulers.computation()).blockingGet();
                        if (result != null) {
                            JsonObject resultObject = result.getAsJsonObject();
                            if (resultObject.has("Articles") && !resultObject.get("Articles").isJsonNull()) {
                                JsonArray articles = result.getAsJsonObject().get("Articles").getAsJsonArray();
                                ArrayList elements = new ArrayList<>(articles.size());
                                for (JsonElement article : articles) {
                                    elements.add(article);
                                }
                                list = new ArrayList<>(articles.size());
                                FeedItemParser parser = new FeedItemParser();
                                for (JsonElement article : (ArrayList<JsonElement>) elements) {
                                    JsonObject articleObject = article.getAsJsonObject();
                                    try {
                                        // An article that fails to parse is logged under the
                                        // SearchRepository tag and skipped. A null parse result is
                                        // skipped too, so the list can be shorter than the
                                        // response.
                                        FeedItem block = parser.parse(articleObject, false);
                                        if (block != null) {
                                            list.add(block);
                                        }
                                    } catch (Throwable error) {
                                        Logger.Channel channel = Logger.DEFAULT;
                                        channel.tag("SearchRepository");
                                        channel.error(error);
                                    }
                                }
                                return list;
                            }
                        }
                    }
                }
                // An empty list is returned when Items is missing, empty or not an array, or when
                // the article response or its Articles field is missing or null.
                list = new ArrayList<>();
                return list;
            }
            case 7: {
                BookmarksFeedProvider provider = (BookmarksFeedProvider) target;
                JsonElement element = (JsonElement) o;
                JsonObject response = element.getAsJsonObject();
                if (response.has("Items")) {
                    // When Items is present, Meta is read without a check, so it must be present
                    // too.
                    JsonObject meta = response.get("Meta").getAsJsonObject();
                    if (meta.has("LastToken") && !meta.get("LastToken").isJsonNull()) {
                        provider.startToken = meta.get("LastToken").getAsString();
                    }
                    JsonElement items = response.get("Items");
                    if (items.isJsonArray()) {
                        JsonArray itemArray = items.getAsJsonArray();
                        // An empty page sets moreAvailable and returns an empty list, or just one
                        // PaddingItem for a paginated provider.
                        if (itemArray.size() == 0) {
                            provider.moreAvailable = true;
                            ArrayList list = new ArrayList<>();
                            if (provider.isPaginated()) {
                                list.add(new PaddingItem());
                            }
                            return Observable.just(list);
                        }
                        // A non-empty page is parsed and then mapped through TaskDispatcher kind
                        // 8.
                        Single parsed = provider.parseItems(itemArray);
                        TaskDispatcher mapper = new TaskDispatcher(provider, 8);
                        return parsed.map(mapper).toObservable();
                    }
                }
                // A missing Items field, or one that is not an array, ends the stream with an
                // IOException.
                return Observable.error(new IOException("Something went wrong"));
            }
            case 8: {
                CollectionFeed provider = (CollectionFeed) target;
                List list = (List) o;
                provider.isReady = true;
                LinkedList items = new LinkedList<>();
                HashSet set = new HashSet<>();
                String issueId = null;
                // A title item starts every issue; duplicate articles within an issue are skipped.
                for (app.issue2.Article article : (List<app.issue2.Article>) list) {
                    Issue issue = article.issue;
                    // Articles A and A from issue 1, then B from issue 2, give Title1, A, Title2,
                    // B. The title takes the page number of the first article of its issue, and
                    // because the set is cleared at each new issue, an id seen under an earlier
                    // issue appears again.
                    if (!TextUtils.equals(issueId, issue.issueId)) {
                        issueId = issue.issueId;
                        items.add(new TitleItem(issue.title, article.pageNumber));
                        set.clear();
                    }
                    String articleId = article.getId();
                    if (!set.contains(articleId)) {
                        items.add(new ArticleItem(article));
                        set.add(articleId);
                    }
                }
                return Observable.just(items);
            }
            case 9: {
                FeedProvider provider = (PagedFeedProvider) target;
                List list = (List) o;
                // Earlier pages are inserted at index 0, so they come before the items already
                // loaded. The provider is then told of the new blocks, and the list is returned
                // unchanged.
                provider.items.addAll(0, list);
                provider.onBlocksLoaded(list);
                return list;
            }
            case 10: {
                VoteAction info = (VoteAction) target;
                JsonElement element = (JsonElement) o;
                JsonObject votes = element.getAsJsonObject();
                // The array holds likes, dislikes and the vote, in that order. A missing count
                // falls back to the comment's current count.
                return new int[]{JsonUtils.getInt(votes, "LikeItVotes", info.comment.likeItVotes),
                        JsonUtils.getInt(votes, "HateItVotes", info.comment.hateItVotes), info.vote};
            }
            case 11:
                // Wraps the whole list as one emission.
                return Observable.just((List) o);
            default:
                // The loader's result is wrapped in a Single.
                return Single.just(((CollectionLoader) target).createResult((List) o));
        }
    }
}
