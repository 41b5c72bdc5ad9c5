/*
 * Routes many unrelated callbacks through one class. Each instance keeps a target object b and an
 * int a, both set once by the constructor, and most interface methods cast b, and their arguments,
 * to the types that call expects. accept, apply(Object), test and onResult switch on a to pick a
 * behaviour; the other methods ignore a and assume a single type for b. No state is shared between
 * instances and no call order is needed, but pairing an instance with the wrong interface or kind
 * surfaces only as a ClassCastException at call time. Throwables from the one-argument accept
 * leave through sneakyThrow unwrapped.
 */
package com.appboy.ui.inappmessage;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.i0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appboy.ui.inappmessage.listeners.IWebViewClientStateListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileManager;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.exception.RenewBookFailedException;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.twitter.sdk.android.tweetcomposer.internal.util.ObservableScrollView;

import homefeed.FeedItemViewHolder;

import app.feed.FeedSection;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;
import search2.ValueHolder;

import app.catalog.Newspaper;

import search.SearchController;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import repository.NewspaperRepository;


import purchases.OfferListViewModel;


import common.PurchaseResult;
import app.billing.PurchaseManager;
import common.OperationStatus;

import events.ContentChangedEvent;
import events.UpdateEvent;
import app.event.ServicePair;
import app.event.ReloadEvent;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Function4;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.Action;

/**
 * Shared callback implementation; the value of {@code a} selects which behaviour runs for {@code b}.
 */
public final class a_2 implements IWebViewClientStateListener, OnApplyWindowInsetsListener, com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection,
        com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource, com.google.android.gms.tasks.Continuation, common.LinkHandler.Listener, PurchaseManager.ResultListener,
        io.reactivex.functions.Function, io.reactivex.functions.Consumer, BaseRenderView.RenderListener, prompts.PromptView.Listener,
        SwipeRefreshLayout.OnRefreshListener, Function4, panels.PanelView.Listener, TagsPanel.TagListener,
        sections.SectionPicker.Listener, io.reactivex.functions.BiConsumer, app.ui.menu.MenuItem.SelectionListener, reactive.ValueConsumer,
        Predicate {
    /**
     * Receives a single value; the constant a passed at construction picks the branch and fixes
     * the runtime type of both b and o, so a wrong pairing fails with a ClassCastException on the
     * first cast. Any kind not listed from 0 to 18 falls to the default branch, which does nothing.
     */
    @Override
    public void accept(Object o) {
        // The whole switch sits in one try, so anything a branch throws, checked or not, reaches
        // the caller as the original exception object rather than a wrapper.
        try {
            int kind = a;
            // noTitle stays null; case 8 uses it as the publish title when no newspaper matches
            // provider.cid.
            String noTitle = null;
            // Case 8 may replace this with the item's cid before the repository lookup. In a
            // separate call, case 13 sees the empty string and uses it as the alert text for a
            // throwable with no message.
            String emptyText = "";
            // Case 7 falls back to this start index when no article matches the provider's start
            // id.
            int firstIndex = 0;
            switch (kind) {
                case 0: {
                    // Case 0 forwards the status unchanged to the session's listener, which must
                    // be a StatusCallback or the cast fails.
                    playback.PlaybackSession session = (playback.PlaybackSession) b;
                    OperationStatus status = (OperationStatus) o;
                    Intrinsics.checkParameterIsNotNull(session, "this$0");
                    ((statuscallbacks.StatusCallback) session.listener).onStatus(status);
                    return;
                }
                case 1: {
                    // Case 1 reads nothing from the event; any UpdateEvent resets the search to
                    // its initial state and then posts a ContentChangedEvent.
                    search.SearchPresenter presenter = (search.SearchPresenter) b;
                    UpdateEvent event = (UpdateEvent) o;
                    Intrinsics.checkParameterIsNotNull(presenter, "this$0");
                    presenter.setState(search.SearchState.Initial.INSTANCE);
                    bus.EventBus.instance.post(new ContentChangedEvent());
                    return;
                }
                case 2: {
                    // Case 2 ignores the event's contents; every ReloadEvent triggers a full
                    // reload of the controller.
                    SearchController controller = (SearchController) b;
                    ReloadEvent event = (ReloadEvent) o;
                    Intrinsics.checkParameterIsNotNull(controller, "this$0");
                    controller.reload();
                    return;
                }
                case 3: {
                    // Case 3 is an error handler: the throwable is only cast, never read, and the
                    // completion callback always gets false.
                    Function1 completion = (Function1) b;
                    Throwable error = (Throwable) o;
                    Intrinsics.checkParameterIsNotNull(completion, "$completion");
                    completion.invoke(Boolean.FALSE);
                    return;
                }
                case 4: {
                    // Case 4 stores the result on the pending purchase only when one exists, but
                    // posts purchaseDone as true in both cases.
                    purchases.PurchaseViewModel viewModel = (purchases.PurchaseViewModel) b;
                    PurchaseResult result = (PurchaseResult) o;
                    Intrinsics.checkParameterIsNotNull(viewModel, "this$0");
                    PurchaseManager.PurchaseState state = viewModel.pendingPurchase;
                    if (state != null) {
                        state.result = result;
                    }
                    viewModel.purchaseDone.postValue(Boolean.TRUE);
                    return;
                }
                case 5: {
                    // Case 5 holds an optional Function0 in a Ref so it can be run once. Only a
                    // completed resource runs it, and the element is then cleared. A later
                    // completed status finds null and invokes nothing, while statuses that are not
                    // complete leave the callback in place.
                    kotlin.jvm.internal.Ref.ObjectRef holder = (kotlin.jvm.internal.Ref.ObjectRef) b;
                    app.connection.Resource status = (app.connection.Resource) o;
                    Intrinsics.checkParameterIsNotNull(holder, "$onCompleteCallback");
                    if (util.BundleUtils.isCompleted(status)) {
                        kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) holder.element;
                        if (callback != null) {
                            callback.invoke();
                        }
                        holder.element = null;
                    }
                    return;
                }
                case 6: {
                    // Case 6 ignores the Integer. The loaded offers are cleared before refresh so
                    // the refresh does not start from the old list.
                    OfferListViewModel viewModel = (OfferListViewModel) b;
                    Integer value = (Integer) o;
                    Intrinsics.checkParameterIsNotNull(viewModel, "this$0");
                    viewModel.loadedOffers.clear();
                    viewModel.refresh();
                    return;
                }
                case 7: {
                    // Case 7 looks for the article whose id equals startArticleId. For example,
                    // ids x, y, z with start id y give index 1, and a start id matching nothing
                    // gives 0. An entry with no article compares null, which matches only a null
                    // start id.
                    radio.RadioArticleProvider provider = (radio.RadioArticleProvider) b;
                    List list = (List) o;
                    Intrinsics.checkParameterIsNotNull(provider, "this$0");
                    Intrinsics.checkParameterIsNotNull(list, "radioArticles");
                    Iterator iterator = list.iterator();
                    int index = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            // -1 marks "no match" so the fallback below can tell it apart from a
                            // match at position 0.
                            index = -1;
                            break;
                        }
                        app.issue2.Article article = ((radiomodel.RadioArticle) iterator.next()).article;
                        if (Intrinsics.areEqual(article != null ? article.getId() : null, provider.startArticleId)) {
                            break;
                        }
                        index++;
                    }
                    // The index is a position in the incoming list; it is computed before the list
                    // is appended to provider.articles.
                    provider.startIndex = index != -1 ? index : firstIndex;
                    provider.articles.addAll(list);
                    if (provider.articles.isEmpty()) {
                        provider.emitter.onError(new RuntimeException("Empty provider!"));
                    }
                    radiomodel.ProviderReady ready = new radiomodel.ProviderReady();
                    provider.emitter.onSuccess(ready);
                    return;
                }
                case 8: {
                    // Case 8 finishes loading an issue. It stamps the date, resolves a title,
                    // stores the issue and marks it loaded, then moves the start position to the
                    // requested article and publishes the content.
                    radio.RadioIssueProvider provider = (radio.RadioIssueProvider) b;
                    radiomodel.RadioIssue content = (radiomodel.RadioIssue) o;
                    Intrinsics.checkParameterIsNotNull(provider, "this$0");
                    // The date comes from the provider, not from the received content.
                    content.date = provider.issueDate;
                    app.download2.Issue item = provider.item;
                    if (item != null) {
                        item.getDisplayName();
                    }
                    // The repository comes from the application instance on each call.
                    NewspaperRepository repository = app.di3.PressReaderApp.getInstance().getNewspaperRepository();
                    app.download2.Issue cidItem = provider.item;
                    if (cidItem != null) {
                        String cid = cidItem.getCid();
                        if (cid != null) {
                            emptyText = cid;
                        }
                    }
                    // When the item has no cid, the lookup uses the empty string. The title falls
                    // back to the item's display name when no newspaper is found or its title
                    // is null. With no item as well, the title is null.
                    Newspaper newspaper = repository.find(null, emptyText);
                    String issueName;
                    if (newspaper == null || (issueName = newspaper.title) == null) {
                        app.download2.Issue nameItem = provider.item;
                        if (nameItem != null) {
                            issueName = nameItem.getDisplayName();
                        } else {
                            issueName = null;
                        }
                    }
                    content.title = issueName;
                    provider.issue = content;
                    // provider.issue was just set to content, which cannot be null here because
                    // content.date was already written. The repeated null checks below therefore
                    // pass unless issue is reassigned in the meantime.
                    provider.loaded.set(true);
                    // A non-empty articleId selects a search by identifier; otherwise a positive
                    // articleNumber selects a search by number. When neither finds an article,
                    // sectionIndex and articleIndex keep their previous values.
                    radiomodel.StartPosition start = provider.startPosition;
                    if (start != null) {
                        if (!TextUtils.isEmpty(start.articleId)) {
                            radiomodel.StartPosition startById = provider.startPosition;
                            if (startById != null) {
                                String articleId = startById.articleId;
                                if (articleId != null) {
                                    radiomodel.RadioIssue issue = provider.issue;
                                    if (issue == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("issue");
                                        throw null;
                                    }
                                    // lastSectionIndex is inclusive, so adding 1 gives the count;
                                    // a last index of 2 means sections 0, 1 and 2 are searched.
                                    int sectionCount = issue.lastSectionIndex() + 1;
                                    findById: for (int section = 0; section < sectionCount; section++) {
                                        radiomodel.RadioIssue sectionIssue = provider.issue;
                                        if (sectionIssue == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("issue");
                                            throw null;
                                        }
                                        int articleCount = sectionIssue.lastArticleIndex(section) + 1;
                                        int position = 0;
                                        while (position < articleCount) {
                                            radiomodel.RadioIssue articleIssue = provider.issue;
                                            if (articleIssue == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("issue");
                                                throw null;
                                            }
                                            radiomodel.RadioArticle article = articleIssue.getArticle(section, position);
                                            // The third argument makes each comparison ignore
                                            // case. The id is tried against shortUrl, url, slug
                                            // and id in turn, and a null article gives null for
                                            // all four, which never equals the non-null articleId.
                                            if (!kotlin.text.StringsKt.equals(articleId, article != null ? article.shortUrl : null, true)
                                                    && !kotlin.text.StringsKt.equals(articleId, article != null ? article.url : null, true)
                                                    && !kotlin.text.StringsKt.equals(articleId, article != null ? article.slug : null, true)
                                                    && !kotlin.text.StringsKt.equals(articleId, article != null ? article.id : null, true)) {
                                                position++;
                                                continue;
                                            }
                                            radiomodel.RadioIssue found = provider.issue;
                                            if (found == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("issue");
                                                throw null;
                                            }
                                            found.sectionIndex = section;
                                            found.articleIndex = position;
                                            // The labelled break leaves both loops, so the first
                                            // match in section order, then article order, wins.
                                            break findById;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached when articleId is null or empty; start was already checked
                            // non-null, so startPosition is read directly.
                            int number = provider.startPosition.articleNumber;
                            // A number of 0 or less skips the search entirely.
                            if (number > 0) {
                                radiomodel.RadioIssue issue = provider.issue;
                                if (issue == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("issue");
                                    throw null;
                                }
                                int sectionCount = issue.lastSectionIndex() + 1;
                                findByNumber: for (int section = 0; section < sectionCount; section++) {
                                    radiomodel.RadioIssue sectionIssue = provider.issue;
                                    if (sectionIssue == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("issue");
                                        throw null;
                                    }
                                    int articleCount = sectionIssue.lastArticleIndex(section) + 1;
                                    for (int position = 0; position < articleCount; position++) {
                                        radiomodel.RadioIssue articleIssue = provider.issue;
                                        if (articleIssue == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("issue");
                                            throw null;
                                        }
                                        radiomodel.RadioArticle article = articleIssue.getArticle(section, position);
                                        // For example, number 5 found at section 1, position 3
                                        // sets sectionIndex 1 and articleIndex 3. Null articles
                                        // are skipped.
                                        if (article != null && article.number == number) {
                                            radiomodel.RadioIssue found = provider.issue;
                                            if (found == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("issue");
                                                throw null;
                                            }
                                            found.sectionIndex = section;
                                            found.articleIndex = position;
                                            break findByNumber;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The published title comes from a different source than content.title above.
                    // With an item it is the item's title; without one it is the title of the
                    // newspaper found by provider.cid, or null.
                    app.download2.Issue titleItem = provider.item;
                    if (titleItem == null) {
                        Newspaper byCid = app.di3.PressReaderApp.getInstance().getNewspaperRepository().find(null, provider.cid);
                        provider.publish(content, byCid != null ? byCid.title : noTitle, provider.startIndex);
                    } else {
                        provider.publish(content, titleItem.getTitle(), provider.startIndex);
                    }
                    // The emitter gets the content only after publish has run with the resolved
                    // title and start index.
                    provider.emitter.onSuccess(content);
                    return;
                }
                case 9: {
                    // Case 9 switches the session to a new article unless the change was caused by
                    // reaching the end of the issue; that reason leaves the state untouched.
                    app.mediaplayer.MediaSessionController controller = (app.mediaplayer.MediaSessionController) b;
                    app.article.events.ArticleChangedEvent event = (app.article.events.ArticleChangedEvent) o;
                    Intrinsics.checkParameterIsNotNull(controller, "this$0");
                    if (!Intrinsics.areEqual(event.reason, app.article.events.IssueEndCause.INSTANCE)) {
                        // The duration is cleared before the new track is prepared, so the old
                        // track's length is not reported for the new one.
                        controller.duration = 0L;
                        controller.currentTrack = event.article;
                        app.playback.Player player = controller.player;
                        if (player != null) {
                            // The player is reset and then prepared with the new article; a null
                            // player skips both steps, but the state and metadata are still
                            // updated.
                            player.reset();
                        }
                        app.playback.Player preparedPlayer = controller.player;
                        if (preparedPlayer != null) {
                            preparedPlayer.prepare(controller.context, event.article);
                        }
                        controller.updatePlaybackState(6);
                        controller.updateMetadata(event.article);
                    }
                    return;
                }
                case 10: {
                    // Case 10 refreshes the header, then copies the three counts onto the thread.
                    // The thread must be non-null or requireNonNull throws before any count is
                    // written.
                    CommentsThreadView commentsThreadView = (CommentsThreadView) b;
                    int[] counts = (int[]) o;
                    int initMarker = CommentsThreadView.INIT_MARKER;
                    commentsThreadView.updateHeader();
                    app.discussion.CommentThread stats = commentsThreadView.thread;
                    Objects.requireNonNull(stats);
                    // The array is read as the user's vote, like and dislike counts at indexes 0,
                    // 1 and 2; it must hold at least 3 entries.
                    stats.currentArticleVote = counts[0];
                    stats.likeItVotes = counts[1];
                    stats.hateItVotes = counts[2];
                    // Only the first row is redrawn, and only when the list has rows, so
                    // notifyItemChanged never names a position that does not exist.
                    RecyclerView.Adapter adapter = commentsThreadView.commentsList.getAdapter();
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemChanged(0);
                    }
                    return;
                }
                case 11: {
                    // Case 11 reacts to a service change by fetching collections for the new
                    // service.
                    app.offline.CollectionCache serviceSync = (app.offline.CollectionCache) b;
                    ServicePair event = (ServicePair) o;
                    // A null cache throws here, before any fetch is started.
                    Objects.requireNonNull(serviceSync);
                    io.reactivex.Single source = app.api.CollectionApi.fetchCollections(event.newService);
                    // ReactiveHandler 6 saves the new service's collections as the cache; a failure
                    // is only logged.
                    source.subscribe(new app.flow.ReactiveHandler(serviceSync, 6), app.analytics.SwitchConsumer.LOG_ERROR);
                    return;
                }
                case 12: {
                    // Case 12 acts only on a selection whose index is 4; every other selection is
                    // ignored and the dialog stays open.
                    app.reading.dialogs.CollectionsDialog dialog = (app.reading.dialogs.CollectionsDialog) b;
                    app.vote.CollectionSelection action = (app.vote.CollectionSelection) o;
                    int initMarker = app.reading.dialogs.CollectionsDialog.MODE_DEFAULT;
                    Objects.requireNonNull(dialog);
                    if (action.index == 4) {
                        // The dialog is dismissed even when no listener is set.
                        dialog.dismiss();
                        app.reading.dialogs.CollectionsDialog.SelectionListener listener = dialog.listener;
                        if (listener != null) {
                            Collection collection = action.collection;
                            // The listener is taken to be a CollectionsDialogListener whose first, second and
                            // third values are the fragment, the service and the profile id, in
                            // that order; any other listener type fails the cast.
                            bookmarks.CollectionsDialogListener captured = (bookmarks.CollectionsDialogListener) listener;
                            app.ralraro.BookmarksFragment fragment = captured.fragment;
                            Service service = captured.service;
                            String profileId = captured.profileId;
                            app.ralraro.BookmarksFragment.Factory companion = app.ralraro.BookmarksFragment.Factory;
                            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
                            Intrinsics.checkParameterIsNotNull(service, "$service");
                            Intrinsics.checkParameterIsNotNull(profileId, "$profileId");
                            // The selected collection is passed through unchanged with the service
                            // and profile id captured by the listener.
                            fragment.updateCollection(service, profileId, collection);
                        }
                    }
                    return;
                }
                case 13: {
                    // Case 13 hides the loading indicator first, so it disappears even when no
                    // activity can be found for the alert.
                    FeedItemViewHolder holder = (FeedItemViewHolder) b;
                    Throwable throwable = (Throwable) o;
                    int initMarker = FeedItemViewHolder.INIT_MARKER;
                    holder.hideLoading();
                    Activity activity = app.navigation.Navigator.getActivity(holder.itemView.getContext());
                    if (activity != null) {
                        String message = throwable.getMessage();
                        // A throwable without a message shows an empty body under the error title.
                        String text = message != null ? message : emptyText;
                        app.di3.PressReaderApp.getInstance().getLicense()
                                .buildSimpleAlert(activity,
                                app.di3.PressReaderApp.getInstance().applicationContext
                                .getString(com.evsanor.ledevoirandroid.R.string.error_dialog_title), text)
                                .show();
                    }
                    return;
                }
                case 14: {
                    // Case 14 sizes the image to keep the bitmap's aspect ratio at the view's
                    // current height. The 1.0F forces float division; a 300 px tall view and a
                    // 200x400 bitmap give 300 / 400 * 200 = 150 px. A view not yet laid out has
                    // height 0, which gives width 0.
                    textviews.GalleryAdapter.ImageHolder holder = (textviews.GalleryAdapter.ImageHolder) b;
                    Bitmap bitmap = (Bitmap) o;
                    ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                    params.width = (int) (holder.imageView.getHeight() * 1.0F / bitmap.getHeight() * bitmap.getWidth());
                    holder.imageView.setLayoutParams(params);
                    holder.imageView.setImageBitmap(bitmap);
                    return;
                }
                case 15: {
                    // Case 15 expects a JSON object; Gson throws if the element is not one. A
                    // missing "collections" member passes null to update, and a member that is not
                    // an array fails the cast.
                    collectionsapi.CollectionsLoader loader = (collectionsapi.CollectionsLoader) b;
                    JsonElement jsonElement = (JsonElement) o;
                    loader.store.update(jsonElement.getAsJsonObject().getAsJsonArray("collections"));
                    // The posted event carries the same store instance, already updated.
                    bus.EventBus.instance.post(new events.CollectionsUpdatedEvent(loader.store));
                    return;
                }
                case 16: {
                    // Case 16 starts the held value as an Intent from the outer dialog's context.
                    // A null value does nothing, and any other type fails the cast.
                    app.oauth.OAuthDialog.JsBridge handler = (app.oauth.OAuthDialog.JsBridge) b;
                    app.connection.Holder result = (app.connection.Holder) o;
                    Objects.requireNonNull(handler);
                    if (result.value != null) {
                        handler.outer.getContext().startActivity((Intent) result.value);
                    }
                    return;
                }
                case 17: {
                    // Case 17 recomputes readiness from the view model itself; the received flag
                    // acts only as a trigger.
                    app.status.StatusViewModel viewModel = (app.status.StatusViewModel) b;
                    Boolean loaded = (Boolean) o;
                    Intrinsics.checkParameterIsNotNull(viewModel, "this$0");
                    // A null value is ignored. Both TRUE and FALSE recompute the ready flag.
                    if (loaded != null) {
                        viewModel.readyState.setValue(viewModel.isReady());
                    }
                    return;
                }
                case 18: {
                    // Case 18 stores the new active flag in the condition itself. Only a change to
                    // false clears pending and pushes a freshly created state; true is just
                    // recorded. A null value fails the expression check before unboxing.
                    itemviews.ItemView itemView = (itemviews.ItemView) b;
                    Boolean active = (Boolean) o;
                    int initMarker = itemviews.ItemView.INIT_MARKER;
                    Intrinsics.checkParameterIsNotNull(itemView, "this$0");
                    Intrinsics.checkExpressionValueIsNotNull(active, "it");
                    if (!(itemView.active = active)) {
                        itemView.pending = false;
                        itemView.presenter.update(itemView.createState());
                    }
                    return;
                }
                default: {
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; it is there so the
            // compiler sees the catch block end.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps one value to another; a selects the mapping from kinds 0 to 8. Every other kind throws
     * IllegalStateException naming the kind, so a wrongly built instance fails loudly instead of
     * returning null.
     */
    @Override
    public Object apply(Object o) {
        int kind = a;
        switch (kind) {
            case 0: {
                // Case 0 turns an error into the fixed config held in b. The throwable is only
                // cast and null-checked, so any error yields the same config.
                app.dispatch.KymAnalyticsConfig result = (app.dispatch.KymAnalyticsConfig) b;
                Intrinsics.checkParameterIsNotNull((Throwable) o, "it");
                return result;
            }
            case 1: {
                // Case 1 loads the profile by its id and version through the manager's own cache
                // and converts the result to an Observable.
                ProfileManager profileManager = (ProfileManager) b;
                com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile profileInfo = (com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile) o;
                Objects.requireNonNull(profileManager);
                return profileManager.loadProfile(profileInfo.id, profileInfo.version, profileManager.profilesCache).toObservable();
            }
            case 2: {
                // Case 2 pairs keys with responses by position: the i-th key in the set's
                // iteration order takes objects[i]. With keys iterated as a then b, objects[0]
                // fills a and objects[1] fills b. The array must hold at least as many entries as
                // the set, in that same order.
                Set keys = (Set) b;
                Object[] objects = (Object[]) o;
                HashMap map = new HashMap<>(keys.size());
                int index = 0;
                // Each key maps to the set of items in its response's "collections" array.
                // Category has no equality of its own, so every item of the array is kept.
                for (String key : (Set<String>) keys) {
                    // The next position is taken before the response is read, and the index moves
                    // only after the key is stored.
                    int next = index + 1;
                    JsonArray jsonArray = ((JsonElement) objects[index]).getAsJsonObject().get("collections")
                            .getAsJsonArray();
                    HashSet set = new HashSet<>(jsonArray.size());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        set.add(new app.discussion.Category(jsonArray.get(i).getAsJsonObject()));
                    }
                    map.put(key, set);
                    index = next;
                }
                return map;
            }
            case 3: {
                // Case 3 logs the error and returns the URI built from whatever the builder holds,
                // so the stream carries on with a value instead of failing.
                Uri.Builder builder = (Uri.Builder) b;
                Throwable throwable = (Throwable) o;
                Intrinsics.checkParameterIsNotNull(builder, "$result");
                Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                logging.Logger.DEFAULT.error(throwable);
                return builder.build();
            }
            case 4: {
                // Case 4 receives the in-app purchase list and chains a purchase history query for
                // the "subs" product type. Wrapping the task in SingleCreate means the query runs
                // only when the returned Single is subscribed.
                PurchaseManager repository = (PurchaseManager) b;
                List list = (List) o;
                Intrinsics.checkParameterIsNotNull(repository, "this$0");
                Intrinsics.checkParameterIsNotNull(list, "inAppList");
                com.android.billingclient.api.QueryPurchaseHistoryParams.Builder paramsBuilder = com.android.billingclient.api.QueryPurchaseHistoryParams.newBuilder();
                paramsBuilder.setProductType("subs");
                com.android.billingclient.api.QueryPurchaseHistoryParams params = paramsBuilder.build();
                accounts.MultiCallback task = new accounts.MultiCallback(repository, params, list, 3);
                return new io.reactivex.internal.operators.single.SingleCreate<>(task);
            }
            case 5: {
                // Case 5 ignores the incoming value apart from its null check and returns the held
                // license with a null message.
                License license = (License) b;
                Intrinsics.checkParameterIsNotNull((app.issue.BookLicenseController.LicenseWithMessage) o, "it");
                return new app.issue.BookLicenseController.LicenseWithMessage(license, null);
            }
            case 6: {
                // Case 6 handles a failed renewal. It flags the book, saves it and posts a library
                // change, then fails the stream with RenewBookFailedException instead of the
                // original throwable. The save happens before the post, so the stored item already
                // carries the flag when the event goes out.
                app.books3.LicensedBook bookItem = (app.books3.LicensedBook) b;
                Throwable throwable = (Throwable) o;
                Intrinsics.checkParameterIsNotNull(bookItem, "$myLibraryBookItem");
                Intrinsics.checkParameterIsNotNull(throwable, "it");
                bookItem.renewFailed = true;
                app.di3.PressReaderApp.getInstance().getStorage().updateItem(bookItem);
                bus.EventBus.instance.post(new app.download2.MyLibraryCatalog.LibraryChangedEvent());
                return io.reactivex.Single.error(new RenewBookFailedException());
            }
            case 7: {
                // Case 7 adds the premium product to the response's product list unless an entry
                // with the same id is already there. For example, listed ids p1 and p2 with
                // premium id p3 append p3, and p2 adds nothing. A null or empty id is never added,
                // and productInfo is returned unchanged either way.
                app.payment.PaymentViewModel viewModel = (app.payment.PaymentViewModel) b;
                app.premium.PremiumProductInfo productInfo = (app.premium.PremiumProductInfo) o;
                Intrinsics.checkParameterIsNotNull(viewModel, "this$0");
                Intrinsics.checkParameterIsNotNull(productInfo, "premiumProductInfo");
                List<IapProduct> products = viewModel.getIssuesResponse().iapProducts;
                Intrinsics.checkExpressionValueIsNotNull(products, "getIssuesResponse.iapProducts");
                boolean alreadyListed = false;
                if (!products.isEmpty()) {
                    Iterator<IapProduct> iterator = products.iterator();
                    while (iterator.hasNext()) {
                        if (Intrinsics.areEqual(iterator.next().productId, productInfo.premiumProductId)) {
                            alreadyListed = true;
                            break;
                        }
                    }
                }
                if (!alreadyListed) {
                    String productId = productInfo.premiumProductId;
                    if (productId != null && productId.length() != 0) {
                        // Apart from the product id, the new entry has empty strings and all three
                        // flags false.
                        viewModel.getIssuesResponse().iapProducts.add(new IapProduct("", productInfo.premiumProductId, false, false, false, "", ""));
                    }
                }
                return productInfo;
            }
            case 8: {
                // Case 8 parses one page of search results into feed items and updates the view
                // model's paging and highlight state as a side effect.
                app.catalog2.SearchViewModel repository = (app.catalog2.SearchViewModel) b;
                JsonElement jsonElement = (JsonElement) o;
                Intrinsics.checkParameterIsNotNull(repository, "this$0");
                Intrinsics.checkParameterIsNotNull(jsonElement, "response");
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                Intrinsics.checkExpressionValueIsNotNull(jsonObject, "response.asJsonObject");
                ArrayList arrayList = new ArrayList<>();
                if (jsonObject.has("continuationToken")) {
                    // The continuation token is read as an int; a response without one keeps the
                    // previous page number.
                    repository.currentPage = jsonObject.get("continuationToken").getAsInt();
                }
                search2.SearchArticleParams params = repository.filter;
                // The search parameters must be set before a response arrives; otherwise this
                // throws UninitializedPropertyAccessException.
                if (params == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchArticleParams");
                    throw null;
                }
                // The query text is always the first token, followed by any tokens the server
                // returns. mutableListOf builds an ArrayList, which the cast below relies on.
                List tokens = CollectionsKt.mutableListOf(new String[]{params.params.getText()});
                if (jsonObject.has("queryTokens")) {
                    Iterable queryTokens = jsonObject.get("queryTokens").getAsJsonArray();
                    Intrinsics.checkExpressionValueIsNotNull(queryTokens, "jObject.get(\"queryTokens\u2026             .asJsonArray");
                    // JsonArray is only an Iterable, not a Collection, so the initial capacity
                    // falls back to the default of 10.
                    ArrayList extraTokens = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(queryTokens, 10));
                    for (JsonElement token : (Iterable<JsonElement>) queryTokens) {
                        extraTokens.add(token.getAsString());
                    }
                    tokens.addAll(extraTokens);
                }
                repository.queryTokens = (ArrayList) tokens;
                if (jsonObject.has("items")) {
                    JsonElement items = jsonObject.get("items");
                    Intrinsics.checkExpressionValueIsNotNull(items, "jObject.get(\"items\")");
                    // A missing, non-array or empty items member leaves the result empty, but the
                    // page and token updates above still apply.
                    if (items.isJsonArray() && items.getAsJsonArray().size() > 0) {
                        jp.FeedItemParser parser = new jp.FeedItemParser();
                        for (JsonElement item : items.getAsJsonArray()) {
                            try {
                                // The parser is called with true for every item; items it returns
                                // null for are dropped.
                                app.feed2.FeedItem result = parser.parse(item.getAsJsonObject(), true);
                                if (result != null) {
                                    arrayList.add(result);
                                }
                            } catch (Throwable throwable) {
                                logging.Logger.Tree tree = logging.Logger.tree;
                                tree.tag("SearchRepository");
                                tree.error(throwable);
                            }
                        }
                    }
                }
                return arrayList;
            }
            default: {
                throw new IllegalStateException("no function of kind " + kind);
            }
        }
    }

    @Override
    public void onRenderReady() {
        DocumentReaderActivity activity = (DocumentReaderActivity) b;
        int initMarker = DocumentReaderActivity.INITIAL_STATE;
        Intrinsics.checkParameterIsNotNull(activity, "this$0");
    }

    /**
     * Runs inside the transport runtime's synchronization guard. For each context the store
     * reports as active, it schedules work with attempt argument 1. The null return means the
     * critical section yields no value.
     */
    @Override
    public Object execute() {
        transportwork.PendingWorkScheduler pendingWork = (transportwork.PendingWorkScheduler) b;
        for (com.google.android.datatransport.runtime.TransportContext target : pendingWork.store.loadActiveContexts()) {
            pendingWork.workScheduler.schedule(target, 1);
        }
        return null;
    }

    /**
     * Combines four upstream results into PaymentData. The loaded SKU details are applied to the
     * issues response first, so the PaymentData built from that response carries the updated
     * pricing. All four inputs must be non-null or the checks throw.
     */
    @Override
    public Object apply(Object o, Object o1, Object o2, Object o3) {
        app.payment.PaymentViewModel viewModel = (app.payment.PaymentViewModel) b;
        List list = (List) o;
        SparseArray array = (SparseArray) o1;
        Map map = (Map) o2;
        app.premium.PremiumProductInfo premiumInfo = (app.premium.PremiumProductInfo) o3;
        Intrinsics.checkParameterIsNotNull(viewModel, "this$0");
        Intrinsics.checkParameterIsNotNull(list, "subscriptionPlans");
        Intrinsics.checkParameterIsNotNull(array, "registrationFieldDataSparseArray");
        Intrinsics.checkParameterIsNotNull(map, "loadedSkuDetails");
        Intrinsics.checkParameterIsNotNull(premiumInfo, "premiumInfo");
        viewModel.getIssuesResponse().applyPricing(map);
        return new app.payment.PaymentData(list, array, viewModel.getIssuesResponse(), premiumInfo);
    }

    /**
     * Under the lock on the deferred value, a provider that arrives while the delegate is still
     * the disabled source is also queued in pendingProviders. It is passed to the current delegate
     * in both cases. Holding the lock makes the delegate check and the queueing one step for any
     * other code that locks the same object.
     */
    @Override
    public void registerBreadcrumbHandler(com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler provider) {
        deferredimpl.DeferredValue deferredValue = (deferredimpl.DeferredValue) b;
        synchronized (deferredValue) {
            if (deferredValue.delegate instanceof com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource) {
                deferredValue.pendingProviders.add(provider);
            }
            deferredValue.delegate.registerBreadcrumbHandler(provider);
            return;
        }
    }

    /**
     * Copies a finished task's outcome into the completion source: a result on success, otherwise
     * its exception. A task that failed without an exception, as a canceled task does, makes
     * requireNonNull throw instead of completing the source.
     */
    @Override
    public Object then(com.google.android.gms.tasks.Task result) {
        com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource) b;
        if (result.isSuccessful()) {
            completion.setResult(result.getResult());
        } else {
            Exception exception = result.getException();
            Objects.requireNonNull(exception);
            completion.setException(exception);
        }
        return null;
    }

    /**
     * Asks before leaving the app for a link; the message is the resource string with the URL
     * formatted into it.
     */
    @Override
    public void onLinkClicked(String url) {
        RecyclerView.ViewHolder holder = (textviews.ArticleAdapter.TextHolder) b;
        int initMarker = textviews.ArticleAdapter.TextHolder.INIT_MARKER;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(holder.itemView.getContext(),
                com.evsanor.ledevoirandroid.R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(com.evsanor.ledevoirandroid.R.string.app_name);
        String message = holder.itemView.getContext()
                .getString(com.evsanor.ledevoirandroid.R.string.navigate_external_link, url);
        builder.setMessage(message);
        // "No" uses a shared listener that only dismisses; "Yes" hands the holder and URL to
        // LinkConfirmAction with kind 5.
        builder.setNegativeButton(com.evsanor.ledevoirandroid.R.string.btn_no, app.callbacks.DismissClickListener.dismissSecond);
        builder.setPositiveButton(com.evsanor.ledevoirandroid.R.string.btn_yes, new common.LinkConfirmAction(holder, url, 5));
        builder.show();
    }

    /**
     * Wraps the chosen tag in a HomeFeedSection and asks the captured listener to open it.
     */
    @Override
    public void onTagSelected(app.issue2.Tag section) {
        com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView.ArticleActionListener listener = (com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView.ArticleActionListener) b;
        homefeed2.HomeFeedFragment.Companion companion = homefeed2.HomeFeedFragment.Companion;
        Intrinsics.checkParameterIsNotNull(listener, "$listener");
        listener.openSection(new HomeFeedSection(section));
    }

    /**
     * b must be a View; it is passed first, ahead of the view and insets the framework supplies.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return DefaultInAppMessageViewWrapper.e((View) b, view, insets);
    }

    /**
     * Filters events; a selects one of two checks, and every other kind runs the item-view check.
     * matches starts true and is cleared or returned as each check decides.
     */
    @Override
    public boolean test(Object o) {
        int kind = a;
        boolean matches = true;
        switch (kind) {
            case 7: {
                app.settings2.ServiceWatcher filter = (app.settings2.ServiceWatcher) b;
                ServicePair event = (ServicePair) o;
                Intrinsics.checkParameterIsNotNull(filter, "this$0");
                Intrinsics.checkParameterIsNotNull(event, "it");
                // Kind 7 passes an event only while its added service is active and the watcher is
                // not yet initialized: active and uninitialized gives true, anything else false.
                return !event.addedService.active || filter.initialized ? false : matches;
            }
            case 17: {
                // Kind 17 matches library events against the tracked newspaper. Documents and
                // licensed books match on cid alone, while other items also need an equal issue
                // date. The same cid with a different date passes for a book but not for a plain
                // issue.
                app.download.ThumbnailStateTracker controller = (app.download.ThumbnailStateTracker) b;
                app.event.LibraryItemState event = (app.event.LibraryItemState) o;
                Intrinsics.checkParameterIsNotNull(controller, "this$0");
                Intrinsics.checkParameterIsNotNull(event, "event");
                app.download2.Issue item = event.item;
                if (!(item instanceof app.document.DocumentItem) && !(item instanceof app.books3.LicensedBook)) {
                    if (!Intrinsics.areEqual(item.getCid(), controller.newspaper.getCid()) || !Intrinsics.areEqual(event.item.getIssueDate(), controller.newspaper.getIssueDate())) {
                        matches = false;
                    }
                } else {
                    matches = Intrinsics.areEqual(item.getCid(), controller.newspaper.getCid());
                }
                return matches;
            }
            default: {
                // The default kind passes an item change only when both its cid and issue date
                // equal those of the view's own item.
                itemviews.BaseItemView itemView = (itemviews.ItemView) b;
                events.ItemChangeEvent event = (events.ItemChangeEvent) o;
                int initMarker = itemviews.ItemView.INIT_MARKER;
                Intrinsics.checkParameterIsNotNull(itemView, "this$0");
                Intrinsics.checkParameterIsNotNull(event, "e");
                app.download2.Issue item = event.item;
                Intrinsics.checkParameterIsNotNull(item, "item");
                return !Intrinsics.areEqual(itemView.item.getCid(), item.getCid())
                        || !Intrinsics.areEqual(itemView.item.getIssueDate(), item.getIssueDate()) ? false : matches;
            }
        }
    }

    @Override
    public void onAction() {
        // b must be an OptionsSheet; the action always dismisses it with the same two flags.
        sheets.OptionsSheet sheet = (sheets.OptionsSheet) b;
        sheets.OptionsSheet.Companion companion = sheets.OptionsSheet.Companion;
        Intrinsics.checkParameterIsNotNull(sheet, "this$0");
        sheet.dismissSheet(false, true);
    }

    /**
     * Kind 6 runs the permission callback only on success; every other kind treats b as the
     * payment options fragment. In both cases a failed result does nothing.
     */
    @Override
    public void onResult(boolean success) {
        switch (a) {
            case 6: {
                kotlin.jvm.functions.Function0 onPermissionGranted = (kotlin.jvm.functions.Function0) b;
                Intrinsics.checkParameterIsNotNull(onPermissionGranted, "$onPermissionGranted");
                if (success) {
                    onPermissionGranted.invoke();
                }
                return;
            }
            default: {
                app.service.PaymentOptionsFragment fragment = (app.service.PaymentOptionsFragment) b;
                int initMarker = app.service.PaymentOptionsFragment.DEFAULT_VALUE;
                Intrinsics.checkParameterIsNotNull(fragment, "this$0");
                if (success) {
                    logging.Logger.Tree tree = logging.Logger.tree;
                    // The log line, the purchase event and the open step each read issuesResponse
                    // again with its own null check, so a null response yields nulls in the log
                    // and event rather than an exception.
                    StringBuilder sb = i0_2.e(tree, "Payment", "item purchased: ");
                    GetIssuesResponse titleResponse = fragment.issuesResponse;
                    StringBuilder withTitle = sb.append(titleResponse != null ? titleResponse.getIssueTitle() : null).append(' ');
                    GetIssuesResponse dateResponse = fragment.issuesResponse;
                    tree.info(withTitle.append(dateResponse != null ? dateResponse.getDate() : null).toString());
                    GetIssuesResponse eventResponse;
                    // The purchased event carries the response's product and cid, both null when
                    // there is no response.
                    bus.EventBus.instance.post(new PurchaseManager.PurchasedEvent((eventResponse = fragment.issuesResponse) != null ? eventResponse.purchaseProduct : null, eventResponse != null ? eventResponse.getCid() : null));
                    GetIssuesResponse openResponse = fragment.issuesResponse;
                    // The purchased issue is opened or downloaded only when the response is
                    // marked, using its cid and date.
                    if (openResponse != null && openResponse.marked) {
                        app.callbacks.SessionActivity activity = (app.callbacks.SessionActivity) fragment.getActivity();
                        GetIssuesResponse cidResponse = fragment.issuesResponse;
                        String cid = cidResponse != null ? cidResponse.getCid() : null;
                        GetIssuesResponse issueDateResponse = fragment.issuesResponse;
                        app.issue.NewspaperOpenHelper.openOrDownload(activity, new app.issue.IssueOpener.OpenOptions(com.evsanor.pressreader.android.mylibrary.NewspaperInfo.create(cid, issueDateResponse != null ? issueDateResponse.getDate() : null)), null);
                    }
                    // -1 is the value of Activity.RESULT_OK; the fragment finishes only after the
                    // event and any open request have been issued.
                    fragment.finishWithResult(-1, null);
                }
                return;
            }
        }
    }

    @Override
    public void onSelected(int value) {
        FlowFragment flowFragment = (FlowFragment) b;
        int initMarker = FlowFragment.DEFAULT_VALUE;
        Intrinsics.checkParameterIsNotNull(flowFragment, "this$0");
        Context context = flowFragment.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        // The value passed in is ignored; any call dismisses the popup and opens the text
        // options.
        flowFragment.showDialogAfterDismiss();
    }

    /**
     * Receives a purchase result or an error. The throwable is passed to the logger on every call;
     * a non-null result is stored on the session state before updatePurchase and render, so both
     * read the new result.
     */
    @Override
    public void accept(Object first, Object second) {
        reader.ReaderViewModel viewModel = (reader.ReaderViewModel) b;
        PurchaseResult result = (PurchaseResult) first;
        Throwable throwable = (Throwable) second;
        Intrinsics.checkParameterIsNotNull(viewModel, "this$0");
        logging.Logger.tree.error(throwable);
        if (result != null) {
            viewModel.purchaseSession.state.result = result;
            viewModel.updatePurchase();
            viewModel.render();
        }
    }

    @Override
    public void onPageFinished() {
        AppboyInAppMessageManager.b((AppboyInAppMessageManager) b);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Nothing checks that target suits kind; a mismatch shows up only when a callback first casts
     * b.
     */
    public a_2(Object target, int kind) {
        a = kind;
        b = target;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The object every callback works on; each method casts it to the one type it expects.
     */
    public final Object b;

    /**
     * Chooses the behaviour in accept, apply(Object), test and onResult; the other methods ignore
     * it.
     */
    public final int a;
}
