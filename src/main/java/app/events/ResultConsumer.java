/*
 * Routes many unrelated stream callbacks through one RxJava Consumer. The constructor fixes a
 * target object and a numeric type. For each emission, accept switches on the type, casts the
 * target and the emitted value to the classes that branch expects, and updates the target. The
 * branches cover view-model state, fragment refreshes, analytics, service bookkeeping, a
 * gifted-issue campaign screen and payment results. Types 0 to 28 have branches; type 24 and any
 * type outside that range return without touching the value. A mismatched target or value class
 * surfaces as a ClassCastException on the first emission.
 */
package app.events;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseViewModel;
import app.books.ServiceSubjectRegistry;
import app.callbacks.ActionClickListener;
import app.di3.PressReaderApp;
import app.issue.LibraryItemHolder;
import app.issue2.Article;
import app.issue2.Issue;
import app.ui.actions.GiftedIssueCampaignFragment;

import app.oauth.AuthMethod;

import cache.ArticleCache;

import reading.viewmodel.CollectionViewModel;


import app.discussion.Campaign;
import app.discussion.CollectionList;
import app.discussion.AppConfig;

import article.ArticleViewModel;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTracker;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import app.authorization.ui.DialogClickListener;

import downloads.DownloadQueue;

import util.BundleUtils;

import app.feed2.FeedItem;

import app.library2.SubscriptionViewModel;

import app.reading.article.TextStyler;

import io.reactivex.functions.Consumer;

import home.HomeViewModel;

import images.ImageConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import library.ServiceAwareFragment;
import app.analytics.AnalyticsTracker2;
import app.analytics.AnalyticsTracker;

import logging.Logger;

import app.quasalio.DqError;
import app.quasalio.QuasaLio;
import app.quasalio.DqResponse;
import app.quasalio.DqSuccess;

import app.payment.PaymentAction;

import kotlin.Pair;

import payment.LoadingChanged;
import app.payment.PaymentViewModel;

import app.connection.ErrorResult;
import app.connection.ServiceReachability;
import app.connection.Resource;
import app.connection.AuthState;
import app.connection.UserSocialProfile;
import app.connection.SuccessResult;
import app.connection.SubscriptionState;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;

import accounts.AccountDetailsFragment;
import screens.ServicesFragment;

import app.settings2.DeviceIdProvider;

import selection.SelectionEvent;

import mylibrary.MyLibraryViewModel;

import app.event.ServiceHolderEvent;
import app.event.ServicePair;
import app.event.ServiceFlag;

import app.translation.AutoTranslationPresenter;

import settings.SettingsPresenter;

import app.storage2.DatabaseQueries;

import targeting.TargetingController;

import tasks.TaskConsumer;
import tasks.TaskRunner;

import app.fragments2.ThumbnailBinder;

import kotlin.Pair;

import app.xml.XmlNode;

public final class ResultConsumer implements Consumer {
    /**
     * Chosen once in the constructor; it decides which branch every emission goes through.
     */
    public final int $type;
    /**
     * The object each branch acts on, captured at construction; the emitted value arrives
     * separately as the accept argument.
     */
    public final Object target;

    @Override
    public final void accept(Object obj) {
        switch (this.$type) {
            case 0: {
                BundleViewModel viewModel = (BundleViewModel) this.target;
                Resource resource = (Resource) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Emissions that arrive while no service is current are dropped instead of posted.
                if (viewModel.currentService != null) {
                    viewModel.subscriptions.postValue(resource);
                }
                return;
            }
            case 1: {
                AccountDetailsFragment fragment = (AccountDetailsFragment) this.target;
                Pair pair = (Pair) obj;
                Objects.requireNonNull(fragment);
                // Only the first element of the pair is stored; refreshSections then redraws from
                // the new subscription state.
                fragment.subscription = (SubscriptionState) pair.getFirst();
                SparseArray extras = (SparseArray) pair.getSecond();
                fragment.refreshSections();
                return;
            }
            case 2: {
                ServicesFragment fragment = (ServicesFragment) this.target;
                Service service = (Service) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.refreshServices();
                return;
            }
            case 3: {
                TaskRunner runner = (TaskRunner) this.target;
                Throwable error = (Throwable) obj;
                // The progress indicator is hidden before the error is forwarded, so it is already
                // gone even if onError throws.
                runner.progress.hide();
                runner.onError(error);
                return;
            }
            case 4: {
                AuthMethod.Callback callback = (AuthMethod.Callback) this.target;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Logger.instance.log(throwable);
                String message = throwable.getMessage();
                // A throwable without a message still reaches the callback, with the fixed text
                // "Error is null" in its place.
                callback.onError(message == null ? "Error is null" : message);
                return;
            }
            case 5: {
                ServiceAwareFragment fragment = (ServiceAwareFragment) this.target;
                ServicePair event = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only the pair's newService is forwarded to the fragment.
                fragment.onServiceChanged(event.newService);
                return;
            }
            case 6: {
                AnalyticsTracker presenter = (AnalyticsTracker) this.target;
                ServiceFlag event = (ServiceFlag) obj;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                // Every emission, whatever the flag holds, re-applies the user identity.
                presenter.setUserIdentity();
                return;
            }
            case 7: {
                AnalyticsTracker2 presenter = (AnalyticsTracker2) this.target;
                ServiceFlag event = (ServiceFlag) obj;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                // Likewise, every emission re-runs initParams on this tracker.
                presenter.initParams();
                return;
            }
            case 8: {
                GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) this.target;
                // Stores the campaign on the fragment and hides the progress view before the rest
                // of the screen is filled in from it.
                fragment.presenter = (Campaign) obj;
                fragment.progressView.setVisibility(View.GONE);
                // Subscribes to the app config on the main thread; the subscription joins the
                // fragment's composite disposable, so it is released whenever that composite is
                // disposed.
                fragment.compositeDisposable.add(AppConfig.getConfigSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskConsumer(fragment, 3)));
                Campaign campaign = fragment.presenter;
                boolean empty = TextUtils.isEmpty(campaign.backgroundColor);
                // Black is the fallback when the campaign gives no background colour.
                int backgroundColor = Color.BLACK;
                if (!empty) {
                    // The configured colour is always drawn fully opaque
                    backgroundColor = 0xff000000 | Color.parseColor(campaign.backgroundColor);
                }
                fragment.rootView.setBackgroundColor(backgroundColor);
                View gradientView = fragment.shadowView;
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                // The gradient runs from the same colour with its alpha stripped to the opaque
                // colour. For example, 0xff336699 gives a top stop of 0x00336699, fully
                // transparent, fading to solid at the bottom.
                int[] colors = {0xffffff & backgroundColor, backgroundColor};
                gradientView.setBackground(new GradientDrawable(orientation, colors));
                // Without a cover file id the cover view is hidden; otherwise a second config
                // subscription loads the image through ImageConsumer.
                if (TextUtils.isEmpty(campaign.coverFileId)) {
                    fragment.backgroundView.setVisibility(View.GONE);
                } else {
                    fragment.backgroundView.setVisibility(View.VISIBLE);
                    fragment.compositeDisposable.add(AppConfig.getConfigSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ImageConsumer(fragment, campaign, 1)));
                }
                fragment.custom1Text.setTextColor(campaign.textColor);
                fragment.custom2Text.setTextColor(campaign.textColor);
                fragment.disclaimerText.setTextColor(campaign.textColor);
                fragment.custom1Text.setText(campaign.offerText);
                if (!TextUtils.isEmpty(campaign.offerMotto)) {
                    fragment.custom2Text.setText(campaign.offerMotto);
                } else {
                    // An empty motto hides the second text line instead of leaving it blank.
                    fragment.custom2Text.setVisibility(View.GONE);
                }
                // The open button is visible only when status equals 40.
                fragment.openButton.setVisibility(campaign.status != 40 ? View.GONE : View.VISIBLE);
                fragment.openButton.setEnabled(true);
                fragment.openButton.setAlpha(1f);
                // An empty buttonColor falls back to the green colour resource; a non-empty one
                // must be parseable by Color.parseColor, which throws IllegalArgumentException
                // otherwise.
                fragment.openButton.setBackgroundColor(TextUtils.isEmpty(campaign.buttonColor)
                        ? fragment.getResources().getColor(R.color.pressreader_main_green) : Color.parseColor(campaign.buttonColor));
                // The all-claimed dialog appears when the fragment is attached and either status
                // is not 40 or no claims remain. For example, status 40 with remainingClaims 3
                // shows no dialog, while status 40 with 0 does.
                if (fragment.getActivity() != null && (campaign.status != 40 || campaign.remainingClaims == 0)) {
                    FragmentActivity activity = fragment.getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.campaign_all_issues_claimed);
                    builder.setMessage(R.string.campaign_all_issues_claimed_description);
                    builder.setPositiveButton(R.string.close, new DialogClickListener(fragment, 1));
                    // The hotspots button is added only when the app-wide feature flag is on.
                    if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.hotspotsEnabled) {
                        builder.setNegativeButton(R.string.hotspots, new ActionClickListener(fragment, 2));
                    }
                    builder.show();
                }
                return;
            }
            case 9: {
                ServiceReachability queue = (ServiceReachability) this.target;
                Boolean value = (Boolean) obj;
                Intrinsics.checkNotNullParameter(queue, "this$0");
                // The incoming flag is ignored; a refresh is queued only while someone observes
                // the reachable services.
                if (queue.reachableSubject.hasObservers()) {
                    ServiceReachability.scheduleRefresh(queue);
                }
                return;
            }
            case 10: {
                TargetingController controller = (TargetingController) this.target;
                Map map = (Map) obj;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // The emitted map is handed to the parameters object as one update.
                controller.parameters.update(map);
                return;
            }
            case 11: {
                Article article = (Article) this.target;
                ProfileTracker tracker = (ProfileTracker) obj;
                Intrinsics.checkNotNullParameter(article, "$article");
                Objects.requireNonNull(tracker);
                Issue issue = article.issue;
                String articleId = article.getId();
                // Records an article.detailed event for the article's issue, with the article id
                // paired with the key {articleId}.
                tracker.trackEvent("article.detailed", issue, new Pair<>("{articleId}", articleId));
                return;
            }
            case 12: {
                SubscriptionViewModel viewModel = (SubscriptionViewModel) this.target;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                MutableLiveData items = viewModel.subscriptions;
                Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
                // Errors become an error resource built with the view model's resources manager;
                // because setValue is used, this consumer must run on the main thread.
                items.setValue(BundleUtils.toErrorResource(throwable, viewModel.resourcesManager));
                return;
            }
            case 13: {
                DeviceIdProvider viewModel = (DeviceIdProvider) this.target;
                String query = (String) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Each emitted string replaces the cached value, with no comparison against the
                // previous one.
                viewModel.cachedValue = query;
                return;
            }
            case 14: {
                DownloadService service = (DownloadService) this.target;
                DownloadQueue.Changed change = (DownloadQueue.Changed) obj;
                // Every queue change, whatever its kind, refreshes the progress notification for
                // this service.
                service.progressNotifier.updateProgressNotification(service);
                return;
            }
            case 15: {
                String key = (String) this.target;
                Article article = (Article) obj;
                // Each emission adds one entry to the static cache list, pairing the captured key
                // with the emitted article.
                ArticleCache.entries.add(new ArticleCache.Entry(key, article));
                return;
            }
            case 16: {
                Service service = (Service) this.target;
                UserSocialProfile info = (UserSocialProfile) obj;
                Intrinsics.checkNotNullParameter(service, "$service");
                // Compares three fields with null-aware equality: title against user name,
                // category against photo URL and altName against logon name. The database is
                // written only when at least one differs, and then all three are copied.
                if (!Intrinsics.areEqual(service.title, info.getUserName()) || !Intrinsics.areEqual(service.category, info.getProfilePhotoUrl()) || !Intrinsics.areEqual(service.altName, info.getLogonName())) {
                    service.altName = info.getLogonName();
                    service.title = info.getUserName();
                    service.category = info.getProfilePhotoUrl();
                    DatabaseQueries.updateService(service);
                }
                return;
            }
            case 17: {
                ServiceSubjectRegistry registry = (ServiceSubjectRegistry) this.target;
                ServiceHolderEvent event = (ServiceHolderEvent) obj;
                Intrinsics.checkNotNullParameter(registry, "this$0");
                // The Idle resource is emitted on the service's subject before requestServiceData
                // is called; getOrCreateSubject supplies a subject for a service seen for the
                // first time.
                registry.getOrCreateSubject(event.service).onNext(new Resource.Idle<>());
                registry.requestServiceData(event.service);
                return;
            }
            case 18: {
                AutoTranslationPresenter watcher = (AutoTranslationPresenter) this.target;
                ServicePair event = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(watcher, "this$0");
                // A service change re-subscribes the presenter to the current service; the pair's
                // contents are not passed on.
                watcher.subscribeToService();
                return;
            }
            case 19: {
                ArticleViewModel loader = (ArticleViewModel) this.target;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(loader, "this$0");
                // Arrival of the list only clears the loadingMore flag; the items themselves are
                // not handled here.
                loader.loadingMore = false;
                return;
            }
            case 20: {
                FlowFragment fragment = (FlowFragment) this.target;
                TextStyler.TextScaleChanged update = (TextStyler.TextScaleChanged) obj;
                int viewMode = FlowFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                RecyclerView recyclerView = fragment.getRecyclerView();
                // If the recycler view or its adapter is absent, the scale change is skipped;
                // otherwise every item is rebound so the new text scale applies.
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 21:
                // Delegates to a static helper on the panel, passing the emitted resource.
                NewspaperViewNavigationPanel.applyIssueDates((NewspaperViewNavigationPanel) this.target, (Resource) obj);
                return;
            case 22: {
                CollectionViewModel viewModel = (CollectionViewModel) this.target;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                MutableLiveData details = viewModel.itemState;
                Intrinsics.checkNotNullExpressionValue(throwable, "it");
                // Same error path as type 12, but written to itemState instead.
                details.setValue(BundleUtils.toErrorResource(throwable, viewModel.resourcesManager));
                return;
            }
            case 23: {
                NewspaperDownloadProgress progress = (NewspaperDownloadProgress) this.target;
                LibraryItemHolder group = (LibraryItemHolder) obj;
                Intrinsics.checkNotNullParameter(progress, "$progress");
                // Hands the emitted library group to the download progress view.
                progress.setMylibraryGroup(group);
                return;
            }
            case 24:
                return;
            case 25: {
                HomeViewModel viewModel = (HomeViewModel) this.target;
                ServicePair event = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                return;
            }
            case 26: {
                SettingsPresenter presenter = (SettingsPresenter) this.target;
                ServicePair event = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                // A service change makes the settings presenter reload the account.
                presenter.updateAccount();
                return;
            }
            case 27: {
                MyLibraryViewModel viewModel = (MyLibraryViewModel) this.target;
                SelectionEvent event = (SelectionEvent) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // The event's selected flag decides whether its id is added to or removed from the
                // selection; the whole selection is emitted after either change.
                if (event.selected) {
                    viewModel.selectedIssues.add(event.id);
                } else {
                    viewModel.selectedIssues.remove(event.id);
                }
                viewModel.selectedSubject.onNext(viewModel.selectedIssues);
                return;
            }
            case 28: {
                PaymentViewModel viewModel = (PaymentViewModel) this.target;
                DqResponse response = (DqResponse) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                MutableLiveData<AuthState> orderState = viewModel.stateLiveData;
                QuasaLio outcome = response.response;
                AuthState result;
                // A DqError outcome becomes an ErrorResult carrying its exception; every other
                // outcome goes down the success path.
                if (outcome instanceof DqError) {
                    result = new ErrorResult<>(((DqError) outcome).exception);
                } else {
                    // An outcome that is not a DqSuccess, or a success without XML, leaves
                    // newOrder null and ends in Dismiss.
                    DqSuccess success = outcome instanceof DqSuccess ? (DqSuccess) outcome : null;
                    XmlNode document = success != null ? success.xml : null;
                    XmlNode receipts;
                    ArrayList<XmlNode> children;
                    XmlNode newOrder = null;
                    // Looks for the first receipt flagged as a new order
                    if (document != null && (receipts = document.getChild("receipts")) != null && (children = receipts.children) != null) {
                        Iterator<XmlNode> iterator = children.iterator();
                        while (iterator.hasNext()) {
                            XmlNode receipt = iterator.next();
                            // Only the attribute text "1" matches; any other value, including a
                            // missing one, skips the receipt.
                            if (Intrinsics.areEqual(receipt.attributes.get("is-new-order"), "1")) {
                                newOrder = receipt;
                                break;
                            }
                        }
                    }
                    PaymentAction state;
                    if (newOrder == null) {
                        state = PaymentAction.Dismiss.INSTANCE;
                    } else {
                        GetIssuesResponse issuesResponse = viewModel.issuesResponse;
                        if (issuesResponse == null) {
                            // An unset issues response throws UninitializedPropertyAccessException
                            // naming _getIssueResponse, so the next line is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("_getIssueResponse");
                            throw null;
                        }
                        // The issues response decides whether the restored issue is opened or
                        // downloaded.
                        state = issuesResponse.marked
                                ? new PaymentAction.OpenAvailableNewspaper(issuesResponse)
                                : new PaymentAction.DownloadAvailableNewspaper(issuesResponse);
                    }
                    result = new SuccessResult<>(state);
                }
                // Exactly one AuthState is set per response: an ErrorResult, or a SuccessResult
                // wrapping Dismiss or an open or download action.
                orderState.setValue(result);
                return;
            }
            default: {
                // Types without a branch accept the value and do nothing, unlike CallbackRunnable,
                // whose default branch always acts.
                return;
            }
        }
    }

    /**
     * Takes the target first and the type second.
     */
    public ResultConsumer(Object target, int type) {
        this.$type = type;
        this.target = target;
    }
}
