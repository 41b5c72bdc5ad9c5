/*
 * Routes many unrelated asynchronous results through one RxJava Consumer, where an integer kind
 * picks which handler runs and a target object holds the state that handler acts on. Both values
 * are fixed at construction, and accept casts the target and the emitted value to the types its
 * branch expects. The branches update views, push values into LiveData fields or Rx subjects,
 * write files and shared preferences, start masthead downloads, complete purchases on the io
 * scheduler and show error dialogs. Any throwable raised inside a branch, checked or not, leaves
 * accept unchanged through the rethrow helper.
 */
package app.authorization.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonElement;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import app.account.ClickListener;
import app.analytics.BrazeTracker;
import app.analytics.SpoorAnalyticsListener;
import app.auth.DeviceAuthorizer;
import app.billing.PurchaseCompletionTask;
import app.billing.PurchaseManager;
import app.callbacks.ActionDispatcher;
import app.callbacks.DialogActionListener;
import app.callbacks.DialogButtonListener;
import app.catalog.CatalogStorage;
import app.catalog.PublicationCache;
import app.catalog3.SubscriptionBundleManager;
import app.connection.NetworkUtils;
import app.connection.OrderHelper;
import app.connection.Resource;
import app.connection.ServiceReachability;
import app.display.AppUtils;
import app.dispatch.EventDispatcher;
import app.document.DocumentItem;
import app.download2.DownloadCallback;
import app.download2.WidgetDownloadCallback;
import app.download2.Issue;
import app.download2.IssueDownloader;
import app.download3.DownloadTask;
import app.event.LibraryItemState;
import app.event.ProfileFollowers;
import app.event.PublicationFavoriteChangedEvent;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.event.ViewControl;
import app.fragments2.LibrarySeeAllFragment;
import app.fragments2.OemOrderFragment;
import app.events.BundleViewModel;
import app.hub.HubViewModel;
import app.issue.IssueOpener;
import app.library.BooksViewModel;
import app.mapper.ServiceConfigLoader;
import app.ads.AdRepository;
import app.discussion.CollectionList;
import app.params.SplashState;
import app.params.SplashViewModel;
import app.profile.model.ProfileList;
import app.profile.model.ProfileListParser;
import app.reader.PageSelectListener;
import app.settings2.ReaderSettings;
import app.settings2.ServiceWatcher;
import app.ui.actions.DialogClickListener;
import app.ui.actions.GiftedIssueCampaignFragment;
import bus.EventBus;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import homefeed2.HomeViewModel;
import homefeed2.ServiceState;
import com.squareup.moshi.Moshi;
import logging.Logger;
import login.PianoSignInFragment;
import article.ArticleViewModel;
import collections.CollectionsViewModel;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import popup.PageSliderPopup;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import android.view.ContextThemeWrapper;
import kotlin.Pair;
import util.BundleUtils;
import wrappers.ObserverWrapper;

/**
 * Each instance is one callback: the pair (target, kind) acts like a closure, so a caller must
 * pass a target whose class matches the branch its kind selects, or accept fails with a
 * ClassCastException at the first cast.
 */
public final class CallbackDispatcher implements Consumer {
    /**
     * Selects the switch branch in accept; any value without its own case falls to the default
     * branch, which treats the target as a HubViewModel.
     */
    public final int kind;
    /**
     * Receiver for the selected branch; depending on kind it is a view model, fragment, activity,
     * view, subject, logger tree or even a plain String user id.
     */
    public final Object target;

    /**
     * Stores both values without checks; a null target is only caught later, by the Kotlin null
     * checks inside the branch that runs.
     */
    public CallbackDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Object o) {
        try {
            switch (this.kind) {
                case 28: {
                    // Button enable state mirrors each emitted Boolean, so a stream of true,
                    // false, true leaves the button enabled.
                    final MaterialButton materialButton = (MaterialButton) this.target;
                    final Boolean enabled = (Boolean) o;
                    OemOrderFragment.Companion companion = OemOrderFragment.companion;
                    // The Intrinsics checks fail fast with a Kotlin null exception when the target
                    // or the emitted value is null, before any view is touched.
                    Intrinsics.checkNotNullParameter(materialButton, "$button");
                    Intrinsics.checkNotNullExpressionValue(enabled, "it");
                    materialButton.setEnabled(enabled);
                    return;
                }
                case 27: {
                    // The emitted value is ignored; each emission only triggers a redraw of the
                    // progress view held as target.
                    final NewspaperDownloadProgress newspaperDownloadProgress = (NewspaperDownloadProgress) this.target;
                    OemOrderFragment.Companion companion2 = OemOrderFragment.companion;
                    Intrinsics.checkNotNullParameter(newspaperDownloadProgress, "$progress");
                    newspaperDownloadProgress.refresh();
                    return;
                }
                case 26: {
                    final View view = (View) this.target;
                    final Boolean isEditMode = (Boolean) o;
                    LibrarySeeAllFragment.Companion companion3 = LibrarySeeAllFragment.companion;
                    // The target is a root view, and the toolbar is looked up on every emission
                    // rather than cached.
                    final View toolbar = (ToolbarActionsView) view.findViewById(R.id.toolbar);
                    Intrinsics.checkNotNullExpressionValue(isEditMode, "isEditMode");
                    int visibility;
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the toolbar is shown
                    // only while edit mode is on and takes no layout space otherwise.
                    if (isEditMode) {
                        visibility = 0;
                    }
                    else {
                        visibility = 8;
                    }
                    toolbar.setVisibility(visibility);
                    return;
                }
                case 25: {
                    final CollectionsViewModel collectionsViewModel = (CollectionsViewModel) this.target;
                    final CollectionList collectionList = (CollectionList) o;
                    Intrinsics.checkNotNullParameter(collectionsViewModel, "this$0");
                    // MutableLiveData.setValue must run on the main thread, so this consumer has
                    // to be invoked there.
                    final MutableLiveData feedState = collectionsViewModel.feedState;
                    Intrinsics.checkNotNullExpressionValue(collectionList, "it");
                    // Each loaded collection list replaces the feed state as a success result
                    // wrapping that list.
                    feedState.setValue(new Resource.Success<>(collectionList, false));
                    return;
                }
                case 24: {
                    final PianoSignInFragment pianoSignInFragment = (PianoSignInFragment) this.target;
                    // The emitted String is passed straight to fetchService together with the
                    // configured client id.
                    final String s = (String) o;
                    final PianoSignInFragment.Companion companion4 = PianoSignInFragment.companion;
                    Intrinsics.checkNotNullParameter(pianoSignInFragment, "this$0");
                    final DeviceAuthorizer checker = pianoSignInFragment.checker;
                    // Reading a late-initialised property that was never set throws
                    // UninitializedPropertyAccessException; the throw null after it is never
                    // reached and only ends the branch for the compiler.
                    if (checker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("checker");
                        throw null;
                    }
                    // Success of the fetch goes to an ActionDispatcher with kind 20 and failure to
                    // an EventDispatcher with kind 24, both targeting the same fragment.
                    checker.fetchService(s, app.di3.PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.pianoClientId).subscribe(new ConsumerSingleObserver<>(new ActionDispatcher(pianoSignInFragment, 20), new EventDispatcher(pianoSignInFragment, 24)));
                    return;
                }
                case 23: {
                    final SplashViewModel splashViewModel = (SplashViewModel) this.target;
                    final JsonElement jsonElement = (JsonElement) o;
                    Intrinsics.checkNotNullParameter(splashViewModel, "this$0");
                    // The JSON payload is not inspected; any successful emission moves the splash
                    // screen to its done state.
                    splashViewModel.eventLiveData.setValue(new SplashState.Done());
                    return;
                }
                case 22: {
                    final Main main = (Main) this.target;
                    final Service service = (Service) o;
                    final int zero_CODE = Main.ZERO_CODE;
                    Intrinsics.checkNotNullParameter(main, "this$0");
                    Intrinsics.checkNotNullExpressionValue(service, "it");
                    // Both router stacks are cleared before the sign-in decision; if
                    // dialogRouterFragment is unset, routerFragment has already been popped when
                    // the exception is thrown.
                    final RouterFragment routerFragment = main.routerFragment;
                    if (routerFragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("routerFragment");
                        throw null;
                    }
                    routerFragment.popAllFragments();
                    final RouterFragment dialogRouterFragment = main.dialogRouterFragment;
                    if (dialogRouterFragment != null) {
                        dialogRouterFragment.popAllFragments();
                        // The sign-in dialog appears only when the emitted service is not a device
                        // account.
                        if (!service.isDeviceAccount()) {
                            main.showSignInDialog();
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("dialogRouterFragment");
                    throw null;
                }
                case 21: {
                    final BooksViewModel booksViewModel = (BooksViewModel) this.target;
                    final List list = (List) o;
                    Intrinsics.checkNotNullParameter(booksViewModel, "this$0");
                    // The emitted list is pushed unchanged to the bookStates subject, so its
                    // subscribers see each list in emission order.
                    booksViewModel.bookStates.onNext(list);
                    return;
                }
                case 20: {
                    final IssueOpener issueOpener = (IssueOpener) this.target;
                    final LibraryItemState libraryItemState = (LibraryItemState) o;
                    // Locking on the opener keeps the field reads and the clearing of subscription
                    // consistent with other code that synchronizes on the same object.
                    synchronized (issueOpener) {
                        // The opener reacts only when the emitted library item is available
                        // offline and is the same issue it is waiting for: the cid must be
                        // non-empty and equal, and the issue date must equal the selected date.
                        if (libraryItemState.item.isAvailableOffline()) {
                            final OrderHelper.OrderState issueParams = issueOpener.issueParams;
                            if (issueParams != null && !TextUtils.isEmpty((CharSequence)issueParams.cid)) {
                                final OrderHelper.OrderState issueParams2 = issueOpener.issueParams;
                                final IssueDateInfo issueDateInfo = issueParams2.selectedDate;
                                // All of selectedDate, its date and the cid match must hold; for
                                // example cid "x" with a matching date passes, while cid "x" on
                                // another date leaves the wait running.
                                if (issueDateInfo != null && issueDateInfo.date != null && issueParams2.cid.equals(libraryItemState.item.getCid()) && libraryItemState.item.getIssueDate().equals(issueOpener.issueParams.selectedDate.date)) {
                                    // The dismiss callback is told the issue is ready, and the
                                    // progress UI is dismissed only when a callback is present.
                                    final OrderHelper.DismissListener callback = issueOpener.callback;
                                    if (callback != null) {
                                        callback.onDismissed(true);
                                        issueOpener.dismissProgress();
                                    }
                                    // Cancelling and nulling the subscription stops further
                                    // library item states from reaching this branch for the same
                                    // wait, and the null check makes a second match harmless.
                                    final LambdaSubscriber subscription = issueOpener.subscription;
                                    if (subscription != null) {
                                        SubscriptionHelper.cancel(subscription);
                                        issueOpener.subscription = null;
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                case 19: {
                    final PurchaseManager purchaseManager = (PurchaseManager) this.target;
                    final Pair pair2 = (Pair) o;
                    Intrinsics.checkNotNullParameter(purchaseManager, "this$0");
                    // The pair carries the purchases first and a Boolean flag second; the same
                    // flag is given to every purchase's completion task.
                    final List<Purchase> list2 = (List<Purchase>) pair2.getFirst();
                    final boolean booleanValue = (Boolean) pair2.getSecond();
                    // Each purchase gets its own fire-and-forget Completable on the io scheduler,
                    // so completions run in parallel and are not observed here; an empty list does
                    // nothing.
                    for (final Purchase purchase : list2) {
                        new CompletableFromAction(new PurchaseCompletionTask(purchaseManager, purchase, booleanValue)).subscribeOn(Schedulers.io()).subscribe();
                    }
                    return;
                }
                case 18: {
                    final HomeViewModel homeViewModel = (HomeViewModel) this.target;
                    final ServicePair servicePair = (ServicePair) o;
                    Intrinsics.checkNotNullParameter(homeViewModel, "this$0");
                    Intrinsics.checkNotNullParameter(servicePair, "primaryAccountChanged");
                    // Each change of primary account replaces the home state with a
                    // ServiceProvided wrapping the emitted pair.
                    homeViewModel.stateFlow.setValue(new ServiceState.ServiceProvided(servicePair));
                    return;
                }
                case 16: {
                    final ArticleViewModel articleViewModel = (ArticleViewModel) this.target;
                    final Throwable t = (Throwable) o;
                    Intrinsics.checkNotNullParameter(articleViewModel, "this$0");
                    // Clearing loadingMore on error lets a later load request start again; the
                    // error is then only logged.
                    articleViewModel.loadingMore = false;
                    Logger.tree.log(t);
                    return;
                }
                case 15: {
                    final DocumentReaderActivity documentReaderActivity = (DocumentReaderActivity) this.target;
                    final ViewControl viewControl = (ViewControl)o;
                    final int initialTag = DocumentReaderActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(documentReaderActivity, "this$0");
                    Intrinsics.checkNotNullExpressionValue(viewControl, "pageViewEvent");
                    // Each toolbar control event is matched by type, and every path through this
                    // branch ends with updateToolbars unless an uninitialised documentItem throws
                    // first.
                    final ViewControl.ControlType controlType = viewControl.control;
                    if (ViewControl.ControlType.Title == controlType) {
                        // A Title event makes the reader controls visible.
                        documentReaderActivity.setControlsVisible(true);
                    }
                    else if (ViewControl.ControlType.PageSlider == controlType) {
                        // A PageSlider event without an anchor view does nothing apart from the
                        // toolbar update.
                        final View view2 = viewControl.view;
                        if (view2 != null) {
                            // The popup gets its own themed context wrapping the anchor's context
                            // so it is styled with the app theme regardless of the anchor's theme.
                            final ContextThemeWrapper themedContext = new ContextThemeWrapper(view2.getContext(), R.style.Theme_Pressreader);
                            final PageSliderPopup pageSliderPopup = new PageSliderPopup(themedContext, new app.reader.PageSliderListener(documentReaderActivity));
                            // The popup is shown below the anchor before it is bound to the
                            // current document.
                            pageSliderPopup.showAsDropDown(view2);
                            final DocumentItem documentItem = documentReaderActivity.documentItem;
                            if (documentItem != null) {
                                pageSliderPopup.bind(new ObserverWrapper(documentItem));
                            }
                            else {
                                Intrinsics.throwUninitializedPropertyAccessException("documentItem");
                                throw null;
                            }
                        }
                    }
                    else if (ViewControl.ControlType.SetCurrentPage != controlType) {
                        if (ViewControl.ControlType.PageMode == controlType) {
                            // The PageMode control toggles away from the current mode: when the
                            // single page is showing, the inner check reads the same state again
                            // and the double-page branch runs.
                            if (!documentReaderActivity.isDoublePageShowing()) {
                                if (!documentReaderActivity.isDoublePageShowing()) {
                                    final DocumentItem documentItem2 = documentReaderActivity.documentItem;
                                    if (documentItem2 != null) {
                                        // Switching to double pages records single-page mode as
                                        // off for this document cid; only on screens that are not
                                        // large is the force-double flag also set.
                                        documentReaderActivity.readerSettings.setSinglePageMode(documentItem2.getCid(), false);
                                        if (!AppUtils.isLargeScreen()) {
                                            final ReaderSettings readerSettings = documentReaderActivity.readerSettings;
                                            final DocumentItem documentItem3 = documentReaderActivity.documentItem;
                                            if (documentItem3 != null) {
                                                readerSettings.setForceDoublePageMode(documentItem3.getCid(), true);
                                            }
                                            else {
                                                Intrinsics.throwUninitializedPropertyAccessException("documentItem");
                                                throw null;
                                            }
                                        }
                                    }
                                    // showDoublePage runs even when documentItem is null, in which
                                    // case no setting is saved.
                                    documentReaderActivity.showDoublePage();
                                }
                            }
                            else {
                                // Switching back to single pages reverses both settings for the
                                // cid, clearing force-double only on screens that are not large,
                                // then shows a single page.
                                if (documentReaderActivity.isDoublePageShowing()) {
                                    final DocumentItem documentItem4 = documentReaderActivity.documentItem;
                                    if (documentItem4 != null) {
                                        documentReaderActivity.readerSettings.setSinglePageMode(documentItem4.getCid(), true);
                                        if (!AppUtils.isLargeScreen()) {
                                            final ReaderSettings readerSettings2 = documentReaderActivity.readerSettings;
                                            final DocumentItem documentItem5 = documentReaderActivity.documentItem;
                                            if (documentItem5 != null) {
                                                readerSettings2.setForceDoublePageMode(documentItem5.getCid(), false);
                                            }
                                            else {
                                                Intrinsics.throwUninitializedPropertyAccessException("documentItem");
                                                throw null;
                                            }
                                        }
                                    }
                                    documentReaderActivity.showSinglePage();
                                }
                            }
                        }
                        else if (ViewControl.ControlType.PageView != controlType && ViewControl.ControlType.TextView != controlType && ViewControl.ControlType.Radio != controlType && ViewControl.ControlType.Favorites != controlType && ViewControl.ControlType.Font != controlType && ViewControl.ControlType.FontIncrease != controlType && ViewControl.ControlType.FontDecrease != controlType) {
                            ViewControl.ControlType controlType2 = ViewControl.ControlType.More;
                        }
                    }
                    // Runs after every handled control type so the toolbars reflect the new mode
                    // or visibility.
                    documentReaderActivity.updateToolbars();
                    return;
                }
                case 14: {
                    // The target is the subject itself; each loaded profile list is pushed to it
                    // wrapped as a success resource.
                    final BehaviorSubject userSubject = (BehaviorSubject)this.target;
                    final ProfileList profileList = (ProfileList)o;
                    Intrinsics.checkNotNullParameter(userSubject, "$userSubject");
                    Intrinsics.checkNotNullExpressionValue(profileList, "it");
                    userSubject.onNext(new Resource.Success<>(profileList, false));
                    return;
                }
                case 13: {
                    // Here the target is a user id string, paired with the emitted parser in an
                    // event posted on the global bus.
                    final String userId = (String)this.target;
                    final ProfileListParser profileListParser = (ProfileListParser)o;
                    EventBus.instance.post(new ProfileFollowers(userId, profileListParser));
                    return;
                }
                case 12: {
                    final IssueDownloader issueDownloader = (IssueDownloader)this.target;
                    final MastheadInfo mastheadInfo = (MastheadInfo)o;
                    // Fails with a NullPointerException if the downloader target is null, before
                    // any image URL is resolved.
                    Objects.requireNonNull(issueDownloader);
                    final ArrayList<String> list3 = new ArrayList<String>();
                    // The image size is 24dp scaled to pixels by screen density; at density 3.0
                    // this requests 72 pixels. The blockingGet() blocks this thread until the URL is
                    // resolved.
                    list3.add(MastheadInfo.MastheadImageLoader.loadImage(mastheadInfo.whiteImageId, (int)(AppUtils.density * 24)).blockingGet());
                    // The white masthead URL is stored in a one-element list and downloaded into
                    // the issue's white masthead file.
                    final File mastheadFile = issueDownloader.issue.getWhiteMastheadFile();
                    final Issue issue = issueDownloader.issue;
                    final DownloadTask task = new DownloadTask(10, list3, mastheadFile, issue);
                    final DownloadCallback callback2 = new DownloadCallback(issueDownloader);
                    task.completionListener.set(callback2);
                    // compareAndSet stores the task only when urlTask is empty, so a second
                    // emission while a task is held builds a task that is never executed.
                    if (issueDownloader.urlTask.compareAndSet(null, task)) {
                        issueDownloader.executor.execute(task);
                    }
                    final ArrayList<String> list4 = new ArrayList<String>();
                    // The color masthead follows the same steps, resolving its own URL and
                    // blocking again before building its task.
                    list4.add(MastheadInfo.MastheadImageLoader.loadImage(mastheadInfo.colorImageId, (int)(AppUtils.density * 24)).blockingGet());
                    final File colorMastheadFile = issueDownloader.issue.getColorMastheadFile();
                    final Issue issue2 = issueDownloader.issue;
                    final DownloadTask task2 = new DownloadTask(10, list4, colorMastheadFile, issue2);
                    // The color download reports through WidgetDownloadCallback instead of
                    // DownloadCallback, and is tracked in widgetTask rather than urlTask.
                    final WidgetDownloadCallback callback3 = new WidgetDownloadCallback(issueDownloader, 1);
                    task2.completionListener.set(callback3);
                    // As with the white masthead, the color task runs only if widgetTask was still
                    // empty, so the two downloads are guarded independently.
                    if (issueDownloader.widgetTask.compareAndSet(null, task2)) {
                        issueDownloader.executor.execute(task2);
                    }
                    return;
                }
                case 11: {
                    final ServiceWatcher serviceWatcher = (ServiceWatcher)this.target;
                    final Map map = (Map)o;
                    Intrinsics.checkNotNullParameter(serviceWatcher, "this$0");
                    // Serializes the config map as an Android string-resources XML document, one
                    // string element per entry in the map's iteration order; an empty map yields
                    // just the resources wrapper.
                    final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resources>");
                    Intrinsics.checkNotNullExpressionValue(map, "config");
                    for (Map.Entry<String, String> entry : ((Map<String, String>) map).entrySet()) {
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append("<string name=\"");
                        // Keys and values are HTML-escaped so markup characters cannot break the
                        // XML; for example the entry ("a", "x<y") becomes <string
                        // name="a">x&lt;y</string>.
                        sb2.append(TextUtils.htmlEncode(entry.getKey()));
                        sb2.append("\">");
                        final String htmlEncode = TextUtils.htmlEncode(entry.getValue());
                        Intrinsics.checkNotNullExpressionValue(htmlEncode, "htmlEncode(this)");
                        sb2.append(htmlEncode);
                        sb2.append("</string>");
                        sb.append(sb2.toString());
                    }
                    sb.append("</resources>");
                    // Mode 0 is Context.MODE_PRIVATE, which overwrites any file already saved
                    // under the watcher's tag, so each emission replaces the whole stored config.
                    final FileOutputStream openFileOutput = serviceWatcher.context.openFileOutput(serviceWatcher.tag, 0);
                    try {
                        final String string = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(string, "body.toString()");
                        // The text is written as UTF-8 bytes to match the encoding declared in the
                        // XML header.
                        final byte[] bytes = string.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                        openFileOutput.write(bytes);
                    }
                    catch (Throwable e) {
                        BundleUtils.closeFinally(openFileOutput, e);
                        throw e;
                    }
                    BundleUtils.closeFinally(openFileOutput, null);
                    return;
                }
                case 10: {
                    final SubscriptionBundleManager subscriptionBundleManager = (SubscriptionBundleManager)this.target;
                    final ServicePair servicePair2 = (ServicePair)o;
                    Intrinsics.checkNotNullParameter(subscriptionBundleManager, "this$0");
                    // A refresh happens only when the added service is active.
                    if (servicePair2.addedService.active) {
                        subscriptionBundleManager.refresh();
                    }
                    return;
                }
                case 9: {
                    final PublicationCache publicationCache = (PublicationCache)this.target;
                    final CustomCatalogXmlLoader.CustomCatalogLoadedEvent catalogLoadedEvent = (CustomCatalogXmlLoader.CustomCatalogLoadedEvent)o;
                    Intrinsics.checkNotNullParameter(publicationCache, "this$0");
                    // Only publications with a non-empty night edition are kept; a catalog with
                    // none stores and caches an empty list, replacing the previous one.
                    final Iterable iterable = catalogLoadedEvent.getPublications();
                    final ArrayList<CustomCatalogXmlLoader.Publication> list5 = new ArrayList<CustomCatalogXmlLoader.Publication>();
                    for (final Object next : iterable) {
                        if (((CustomCatalogXmlLoader.Publication)next).nightEdition.length() > 0) {
                            list5.add((CustomCatalogXmlLoader.Publication)next);
                        }
                    }
                    final CatalogStorage storage = publicationCache.storage;
                    Objects.requireNonNull(storage);
                    // Mode 0 is Context.MODE_PRIVATE; the filtered list is stored as JSON under
                    // the key "data" in the night-edition preferences file.
                    final SharedPreferences sharedPreferences = storage.context.getSharedPreferences("NightEditionStorage", 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026e\", Context.MODE_PRIVATE)");
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    Intrinsics.checkNotNullExpressionValue(edit, "editor");
                    final Moshi.Builder builder = new Moshi.Builder();
                    edit.putString("data", builder.build().adapter(storage.publicationSerializer).toJson(list5));
                    // apply writes asynchronously, so the in-memory cache replacement just after
                    // it does not wait for the disk write.
                    edit.apply();
                    publicationCache.replacePublications(list5);
                    return;
                }
                case 8: {
                    ((Logger.Tree)this.target).log((Throwable)o);
                    return;
                }
                case 7: {
                    final ServiceConfigLoader serviceConfigLoader = (ServiceConfigLoader)this.target;
                    final HashMap hashMap = (HashMap)o;
                    Intrinsics.checkNotNullParameter(serviceConfigLoader, "this$0");
                    Intrinsics.checkNotNullParameter(hashMap, "result");
                    // The emitted map replaces the stored configs as a whole; nothing is merged
                    // with the previous map.
                    serviceConfigLoader.serviceConfigs = hashMap;
                    return;
                }
                case 6: {
                    final AdRepository adRepository = (AdRepository)this.target;
                    final Throwable throwable = (Throwable)o;
                    Intrinsics.checkNotNullParameter(adRepository, "this$0");
                    final Logger.Tree logger = Logger.tree;
                    // The tag is set on the shared logger just before logging, so this entry
                    // carries the simple class name AdRepository.
                    logger.tag(AdRepository.class.getSimpleName());
                    logger.log(throwable);
                    return;
                }
                case 5: {
                    final ServiceReachability serviceReachability = (ServiceReachability)this.target;
                    final ServicePair servicePair3 = (ServicePair)o;
                    Intrinsics.checkNotNullParameter(serviceReachability, "this$0");
                    final Service addedService = servicePair3.addedService;
                    // A null added service adds nothing, but the refresh below is still scheduled.
                    if (addedService != null) {
                        boolean added = false;
                        // The contains check and the add happen under the list's lock, so a
                        // service already reachable is never added twice.
                        synchronized (serviceReachability.reachableServices) {
                            if (!serviceReachability.reachableServices.contains(addedService)) {
                                serviceReachability.reachableServices.add(addedService);
                                added = true;
                            }
                        }
                        // Publishing happens outside the lock and only when the list really
                        // changed; emitting the same service twice publishes once.
                        if (added) {
                            serviceReachability.publishReachable();
                        }
                    }
                    ServiceReachability.scheduleRefresh(serviceReachability);
                    return;
                }
                case 4: {
                    final GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment)this.target;
                    // Visibility 8 is View.GONE; the spinner is hidden before the checks below, so
                    // it disappears even when the fragment is no longer attached.
                    giftedIssueCampaignFragment.progressView.setVisibility(8);
                    // No dialog is built if the fragment has no activity or is not added, since
                    // the builder needs the activity.
                    if (giftedIssueCampaignFragment.getActivity() == null) {
                        return;
                    }
                    if (!giftedIssueCampaignFragment.isAdded()) {
                        return;
                    }
                    // Connectivity is checked when the error arrives: offline gets a no-connection
                    // dialog with close and settings buttons, otherwise a generic error dialog
                    // with close and contact buttons.
                    if (!NetworkUtils.isConnected()) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(giftedIssueCampaignFragment.getActivity());
                        builder.setTitle(R.string.error_no_internet_connection);
                        builder.setMessage(R.string.error_no_internet_connection_description);
                        builder.setPositiveButton(R.string.close, new DialogClickListener(giftedIssueCampaignFragment, 0));
                        builder.setNegativeButton(R.string.main_settings, new ClickListener(giftedIssueCampaignFragment, 2));
                        builder.show();
                        return;
                    }
                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(giftedIssueCampaignFragment.getActivity());
                    builder2.setTitle(R.string.unexpected_error);
                    builder2.setMessage(R.string.unexpected_error_description);
                    builder2.setPositiveButton(R.string.close, new DialogActionListener(giftedIssueCampaignFragment, 2));
                    builder2.setNegativeButton(R.string.contact_us, new DialogButtonListener(giftedIssueCampaignFragment, 2));
                    builder2.show();
                    return;
                }
                case 3: {
                    final SpoorAnalyticsListener spoorAnalyticsListener = (SpoorAnalyticsListener)this.target;
                    // The emitted pair is not read; any account change only refreshes the
                    // analytics session ids.
                    final ServicePair servicePair4 = (ServicePair)o;
                    Intrinsics.checkNotNullParameter(spoorAnalyticsListener, "this$0");
                    spoorAnalyticsListener.session.refreshSessionIds();
                    return;
                }
                case 2: {
                    final BrazeTracker brazeTracker = (BrazeTracker)this.target;
                    // The pair is likewise ignored, and each emission triggers a sync of linked
                    // services.
                    final ServicePair servicePair5 = (ServicePair)o;
                    Intrinsics.checkNotNullParameter(brazeTracker, "this$0");
                    brazeTracker.syncLinkedServices();
                    return;
                }
                case 1: {
                    final BundleViewModel bundleViewModel = (BundleViewModel)this.target;
                    final ServiceFlag serviceFlag = (ServiceFlag)o;
                    Intrinsics.checkNotNullParameter(bundleViewModel, "this$0");
                    // areEqual is a null-safe equals, so the view model resets only when the
                    // flagged service equals its current service; otherwise the break leaves the
                    // switch with no effect.
                    if (Intrinsics.areEqual(serviceFlag.service, bundleViewModel.currentService)) {
                        bundleViewModel.reset();
                        return;
                    }
                    break;
                }
                case 0: {
                    final ProviderStore authorizationViewModel = (ProviderStore)this.target;
                    final Throwable throwable = (Throwable)o;
                    Intrinsics.checkNotNullParameter(authorizationViewModel, "this$0");
                    Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
                    // Each error replaces the view model state with an error state carrying the
                    // throwable.
                    final RecoveryState.RecoveryStateError error = new RecoveryState.RecoveryStateError(throwable);
                    authorizationViewModel.stateFlow.setValue(error);
                    return;
                }
                default: {
                    // Handles any kind value without its own case, treating the target as a
                    // HubViewModel and the value as a favorite change event.
                    final HubViewModel hubViewModel = (HubViewModel)this.target;
                    final PublicationFavoriteChangedEvent publicationFavoriteChangedEvent = (PublicationFavoriteChangedEvent)o;
                    Intrinsics.checkNotNullParameter(hubViewModel, "this$0");
                    // A favorite change reloads the hub only while its screen is not in the Opened
                    // state; when it is Opened nothing happens.
                    if (hubViewModel.state != HubViewModel.ScreenState.Opened) {
                        hubViewModel.reload();
                        return;
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns, so the throw here exists only to satisfy the compiler, and
            // the original throwable, checked or not, reaches the subscriber unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as file I/O errors) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable object is thrown with
        // its own type and stack trace.
        throw (T) thrown;
    }
}
