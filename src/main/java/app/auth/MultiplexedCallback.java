/*
 * A single callback object that implements nine RxJava, Play Services task, transport and UI
 * listener interfaces and routes each call by the integer kind fixed at construction. Each branch
 * casts target and captured to the types it expects, so a kind only works when paired with
 * matching objects and with the entry point it was handed to; a mismatch fails with
 * ClassCastException. Most branches push results or errors into view-model LiveData or Resource
 * fields, refresh views, or build request and query pipelines. All three fields are final, so an
 * instance keeps one behaviour for its whole life.
 */
package app.auth;

import util.BundleUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.appboy.AppboyUser;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.view.model.UserInfo;

import ep.odyssey.PdfDocument;

import io.piano.android.id.models.TormeRenToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import app.api.SubscriptionStatus;

import app.issue2.Article;

import app.billing.PurchaseManager;

import app.catalog3.SubscriptionBundleManager;

import app.dispatch3.ResourceFunctions;

import app.catalog.ui2.IssueOrderViewModel;
import app.catalog.ui2.NewspaperItemState;

import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import app.connection.Maybe;
import app.connection.OrderHelper;
import app.connection.Resource;
import app.connection.SwitchMapper;

import app.di3.PressReaderApp;

import app.newspapers.query.NewspaperQueries;

import app.filter2.ContentLoadHandler;
import app.filter2.PublicationViewModel;

import app.display.AppUtils;

import app.event.ItemOpenedEvent;

import app.flags.CountryFlagLoader;

import app.home.HomeFragment;

import mylibrary.IssueViewModel;

import app.download.NewspaperCardItem;

import logging.Logger;

import app.talverex.ArticleMenuPopup;

import app.messaging.RequestDeduplicator;

import app.catalog.Country;
import app.catalog.Newspaper;

import app.fragments2.OemOrderFragment;

import app.payment.PaymentAction;
import app.bundles.BundlesPaymentOptionsFragment;


import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.dialog.ServicePresenter;

import app.catalog2.FeaturedContentViewModel;
import app.catalog2.NewspaperSearchViewModel;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog2.SearchViewModel;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;

import app.catalog5.Publication;

import login.AuthFragment;
import login.PianoSignInFragment;

import io.reactivex.disposables.Disposable;

import app.analytics.BrazeTracker;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.TransportContext;
import q5.j_2;

import app.ui.menu.MenuItem;

import app.reader.views.ThemedPopupWindow;

/**
 * Shared callback whose behaviour is selected by {@code kind}; {@code target} and
 * {@code captured} hold the values the callback works on.
 */
public final class MultiplexedCallback
		implements
		Consumer,
		Function,
		SynchronizationGuard.CriticalSection,
		Continuation,
		MenuItem.SelectionListener,
		BiConsumer,
		ObservableOnSubscribe,
		SingleOnSubscribe,
		OrderHelper.DismissListener
{

	/**
	 * Selects the branch, but the same number means different things in different methods: kind 3
	 * dismisses a dialog in accept and toggles a reader preference in onSelected. Values with no
	 * case fall to each method's default branch.
	 */
	public final int kind;
	public final Object target;
	public final Object captured;

	/**
	 * The caller must pick a kind whose branch casts target and captured to the types actually
	 * passed here.
	 */
	public MultiplexedCallback(Object target, Object captured, int kind) {
		this.kind = kind;
		this.target = target;
		this.captured = captured;
	}

	@Override
	public void accept(Object value) {
		// Kind 0 does nothing, and any kind above 11 or below 0 takes the thumbnail-binding
		// default.
		switch (kind) {
			case 0: {
				break;
			}
			case 1: {
				var subscriptionBundleManager = (SubscriptionBundleManager) target;
				var resource = (Resource) captured;
				var throwable = (Throwable) value;
				// The error is reported only if the subject still holds the Resource captured when
				// the request started; if a newer value replaced it, this late failure is dropped.
				// Objects.equals makes the comparison null-tolerant.
				if (Objects.equals(subscriptionBundleManager.interestsSubject.getValue(), resource)) {
					subscriptionBundleManager.interestsSubject.onNext(BundleUtils.fromThrowable(throwable, subscriptionBundleManager.context));
					break;
				}
				break;
			}
			case 2: {
				var purchaseManager = (PurchaseManager) target;
				var disposable = (Ref.ObjectRef) captured;
				var bool = (Boolean) value;
				// The billing connection is ended first, then the subscription stored in the
				// ObjectRef is disposed; its element can still be null if it was never assigned,
				// hence the check.
				Logger.Delegate logger = Logger.instance;
				logger.setTag("Payment");
				logger.log("time to stop");
				purchaseManager.billingClient.endConnection();
				Disposable task = (Disposable) disposable.element;
				if (task != null) {
					task.dispose();
				}
				break;
			}
			case 3: {
				var progressDialog = (AlertDialog) target;
				var iconProvider = (AuthFragment) captured;
				var service = (Service) value;
				// The progress dialog is dismissed before the fragment finishes, so no dialog is
				// left showing once the screen goes away.
				progressDialog.dismiss();
				AuthFragment.Companion companion = AuthFragment.companion;
				iconProvider.finish();
				break;
			}
			case 4: {
				var orderFragment = (OemOrderFragment) target;
				var viewModel = (IssueViewModel) captured;
				var issueDateInfo = (IssueDateInfo) value;
				OemOrderFragment.Companion companion = OemOrderFragment.companion;

				// Each view lookup reads getView() again and tolerates null, because the
				// fragment's view may be gone when the issue date arrives; a missing view only
				// skips its own update.
				var fragmentView = orderFragment.getView();
				var calendarView = fragmentView == null ? null :
						(CalendarView) fragmentView.findViewById(R.id.calendar_view);
				if (calendarView != null) {
					calendarView.refresh();
				}

				// The preview task is built from the fragment's subscription whether or not the
				// thumbnail view is present.
				var preview = viewModel.createPreviewTask(orderFragment.getSubscription());
				var thumbnailHost = orderFragment.getView();
				var thumbnailView = thumbnailHost == null ? null :
						(OrderThumbnailView) thumbnailHost.findViewById(R.id.thumbnailView);
				if (thumbnailView != null) {
					thumbnailView.bind(preview);
				}

				var dateHost = orderFragment.getView();
				var issueDate = dateHost == null ? null :
						(TextView) dateHost.findViewById(R.id.issue_date);
				if (issueDate != null) {
					issueDate.setText(viewModel.getDateLabel());
				}
				break;
			}
			case 5: {
				var homeFragment = (HomeFragment) target;
				var article = (Article) captured;
				var throwable = (Throwable) value;
				HomeFragment.Companion companion = HomeFragment.Companion;

				// The article is redrawn before the toast. requireContext throws
				// IllegalStateException if the fragment is no longer attached.
				homeFragment.refreshArticle(article);

				Toast.makeText(homeFragment.requireContext(), R.string.error_network_error,
						Toast.LENGTH_SHORT).show();
				break;
			}
			case 6: {
				var contentViewModel = (FeaturedContentViewModel) target;
				var function1 = (Function1) captured;
				var throwable = (Throwable) value;
				Resource data = contentViewModel.featuredContent;
				String message = throwable.getMessage();
				// A throwable without a message yields an empty string, so the error Resource
				// always carries a non-null text.
				if (message == null) {
					message = "";
				}
				// The error is derived from the current featuredContent and stored back before
				// function1 runs, so the callback and the field hold the same value.
				data = Resource.error$default(data, message, false, null,
						false, 12, null);
				contentViewModel.featuredContent = data;
				function1.invoke(data);
				break;
			}
			case 7: {
				var searchViewModel = (PublicationsSearchViewModel) target;
				var resource = (Resource.Loading) captured;
				var throwable = (Throwable) value;
				// This is the same staleness guard as kind 1, so only the Loading instance that
				// began this search is replaced. If both the LiveData value and captured are null,
				// the check passes and null is set again.
				if (Objects.equals(searchViewModel.resultsLiveData.getValue(), resource)) {
					MutableLiveData livedata = searchViewModel.resultsLiveData;
					var current = (Resource) livedata.getValue();
					livedata.setValue(current == null
							? null
							: Resource.error$default(current, "", true,
							null, false, 12, null));
				}
				break;
			}
			case 8: {
				var newspapersViewModel = (NewspaperSearchViewModel) target;
				var loading = (Resource.Loading) captured;
				var publicationsSearchResult = (PublicationsSearchResult) value;
				// Success is published only while the LiveData still shows the Loading value that
				// started this search.
				if (Objects.equals(newspapersViewModel.resultsLiveData.getValue(), loading)) {
					newspapersViewModel.resultsLiveData.setValue(new Resource.Success(publicationsSearchResult, false));
				}
				break;
			}
			case 9: {
				var viewModel = (SearchViewModel) target;
				var function1 = (Function1) captured;
				var list = (List) value;
				Resource data = viewModel.articleResults;
				// The new list replaces the data in a Resource derived from the previous
				// articleResults, and the result is stored before function1 is invoked.
				data = Resource.success$default(data, list, false, 2, null);
				viewModel.articleResults = data;
				function1.invoke(data);
				break;
			}
			case 10: {
				var viewModel = (SearchViewModel) target;
				var loading = (Resource.Loading) captured;
				var th2 = (Throwable) value;
				// The shown message comes from the application's string resource, not from the
				// throwable, and it is posted only if this request's Loading value is still
				// current.
				if (Objects.equals(viewModel.articlesLiveData.getValue(), loading)) {
					viewModel.articlesLiveData.setValue(new Resource.Error(
							PressReaderApp.getInstance().applicationContext.getString(
									R.string.error_contacting_server), true, null, 12));
				}
				break;
			}
			case 11: {
				var itemState = (IssueOrderViewModel) target;
				var str2 = (String) captured;
				var str3 = (String) value;
				// The current state is copied with two string fields replaced, value first and
				// captured second; every other field is kept by the copy mask.
				itemState.stateFlow.setValue(NewspaperItemState.copy$default(
						(NewspaperItemState) itemState.stateFlowView.getValue(), null,
						null, false, false, str3, str2,
						null, null,
						null, null, false, false, false,
						false, false, null, null,
						false, false, false,
						null, null, null, null, false,
						false, false, null, false, false, 1073741775));
				break;
			}
			default: {
				// Rebinds the thumbnail view to the captured card item.
				var libraryThumbnailView = (MyLibraryThumbnailView) target;
				var itemWrapper = (NewspaperCardItem) captured;
				var resolve = (ItemOpenedEvent.Action) value;
				int defaultState = MyLibraryThumbnailView.DEFAULT_STATE;
				libraryThumbnailView.bind(itemWrapper);
				break;
			}
		}
	}

	@Override
	public Object apply(Object value) {
		// Kind 0 builds the subscription check, kind 1 a flag image path, kind 2 the external
		// sign-in request; every other kind maps publications to newspapers.
		switch (kind) {
			case 0: {
				var checkSubscriptionDialogFragment =
						(ServicePresenter) target;
				var service = (Service) captured;
				var trialEligibilityResponse = (TrialEligibilityResponse) value;
				// Four Singles are combined by ResourceFunctions.VARIANT_2: sparse profile, the
				// trial response itself, subscriptions fetched with its promo code, and
				// subscription status. As with any Single.zip, the first failure fails the whole
				// result.
				return Single.zip(
						checkSubscriptionDialogFragment.profileRepository.getSparseProfile(service, true,
								true), Single.just(trialEligibilityResponse),
						checkSubscriptionDialogFragment.subscriptionRepository.fetchSubscriptions(service,
								trialEligibilityResponse.promoCode),
						SubscriptionStatus.isSubscribed(service), ResourceFunctions.VARIANT_2);
			}
			case 1: {
				var bundleLoginHandler = (CountryFlagLoader) target;
				var country = (Country) captured;
				var str = (String) value;
				// Size follows density: 3.0 or more gives 96, 2.0 or more gives 64, above 1.0 or a
				// large screen gives 48, otherwise 32. With base "B/", density 2.5 and iso code
				// "CA", the result is "B/flags/countries/64/CA.png"; the base is used as is, so it
				// must end with a separator.
				return str + "flags/countries/" + (AppUtils.density >= 3.0f
						? 96 : AppUtils.density >= 2.0f ? 64 : (AppUtils.density > 1.0f) || AppUtils.isLargeScreen() ? 48 : 32) + '/' + country.isoCode + ".png";
			}
			case 2: {
				var service = (Service) captured;
				var tormeRenToken = (TormeRenToken) target;
				var bearer = (String) value;
				PianoSignInFragment.Companion companion = PianoSignInFragment.companion;
				// Without a token object, token is null and Gson stores a JSON null under "token".
				String token = tormeRenToken == null ? null : tormeRenToken.accessToken;
				var jsonObject = new JsonObject();
				jsonObject.addProperty("token", token);
				jsonObject.addProperty("source", "TORMEREN");
				jsonObject.add("user", null);
				// The outer envelope carries the bearer under Key and the inner object under Data,
				// and is posted as the body to ExternalAuth/AuthorizeExtAuth.
				var jsonObject2 = new JsonObject();
				jsonObject2.addProperty("Key", bearer);
				jsonObject2.add("Data", jsonObject);
				var restRequest = new RestRequest(service, "ExternalAuth/AuthorizeExtAuth");
				restRequest.body = jsonObject2.toString();
				Single post = restRequest.post();
				// The post result is mapped lazily through SwitchMapper built with the bearer, so
				// nothing is sent until the returned Single is subscribed.
				SwitchMapper switchMapper = new SwitchMapper(bearer, 1);
				return new SingleMap<>(post, switchMapper);
			}
			default: {
				var newspaperFilter = (NewspaperFilter) target;
				var searchViewModel = (PublicationsSearchViewModel) captured;
				var list = (List) value;
				// Each publication's cid is looked up through the lazily obtained queries, and
				// cids with no newspaper are skipped. The list can therefore be shorter than the
				// input, and an empty input gives an empty Success.
				ArrayList arrayList = new ArrayList();
				Iterator it = list.iterator();
				while (it.hasNext()) {
					var newspaper = ((NewspaperQueries) searchViewModel.servicesLazy.getValue()).findByCid(null, ((Publication) it.next()).cid);
					if (newspaper != null) {
						arrayList.add(newspaper);
					}
				}
				var emptyList = EmptyList.INSTANCE;
				return new PublicationsSearchResult(newspaperFilter,
						new Resource.Success(arrayList, false), emptyList, emptyList,
						emptyList, null, null);
			}
		}
	}

	@Override
	public Object then(Task result) {
		// Every kind takes the single default branch.
		switch (this.kind) {
			default: {
				var deduplicator = (RequestDeduplicator) target;
				String key = (String) captured;
				// Removal happens under the deduplicator's monitor, and the task itself is
				// returned, so the chain continues with the original outcome, success or failure.
				synchronized (deduplicator) {
					deduplicator.pendingRequests.remove(key);
				}
				return result;
			}
		}
	}


	@Override
	public void subscribe(ObservableEmitter emitter) {
		var renderView = (BaseRenderView.PageRenderer) target;
		var completionEmitter = emitter;
		// An emitter that is already disposed is left alone; otherwise the stream completes at
		// once without emitting items.
		if (completionEmitter.isDisposed()) {
			return;
		}
		completionEmitter.onComplete();
	}

	@Override
	public void onDismissed(boolean z) {
		var request = (PaymentAction.StartOrder) target;
		var fragment = (BundlesPaymentOptionsFragment) captured;
		BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.companion;
		// The dismissal flag is forwarded to the order's completion before the fragment's
		// listAdapter is cleared.
		request.completion.invoke(Boolean.valueOf(z));
		fragment.listAdapter = null;
	}

	@Override
	public void onSelected(int i) {
		// i2 starts at 1 and is cleared only in the default branch, where it decides between the
		// two ways of opening content.
		int i2 = 1;
		switch (kind) {
			case 3: {
				var newspaperView = (NewspaperView) target;
				var themedPopupWindow = (ThemedPopupWindow) captured;
				newspaperView.dismissActionPopup(themedPopupWindow);
				ReaderSettings appPreferences = newspaperView.appPreferences;
				// The in-memory flag is flipped and the new value persisted with apply, which
				// writes asynchronously.
				boolean enabled = appPreferences.showHighlightFullScreen = !appPreferences.showHighlightFullScreen;
				appPreferences.prefs.edit().putBoolean("show_highlight_full_screen", enabled).apply();
				// The current page is redrawn, if any, so the highlight setting shows at once.
				View view = newspaperView.getCurrentRenderView();
				if (view != null) {
					view.invalidate();
				}
				break;
			}
			case 8: {
				var toolbar = (PublicationsListToolbar) target;
				var filter = (NewspaperFilter) captured;
				int defaultValue = PublicationsListToolbar.DEFAULT_VALUE;
				ThemedPopupWindow popupWindow = toolbar.pendingState;
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Any pending popup is closed, the sort becomes Rate, the menu items are rebuilt
				// from the filter, and only then is the listener told of the change.
				filter.setSortType(NewspaperFilter.SortType.Rate);
				toolbar.buildMenuItems(filter);
				PublicationsListToolbar.Listener detailsListener = toolbar.getDetailsListener();
				if (detailsListener != null) {
					detailsListener.onFilterChanged(filter);
				}
				break;
			}
			default: {
				var articleMenuPopup = (ArticleMenuPopup) target;
				var article = (Article) captured;
				int noValue = ArticleMenuPopup.NO_VALUE;
				articleMenuPopup.dismiss();
				var issue = article == null ? null : article.issue;
				// z is true when the article, its issue or the issue info is missing.
				boolean z = issue == null || issue.getIssueInfo() == null;
				AppConfig appConfiguration = PressReaderApp.getInstance().getAppConfiguration();
				// The listen entry: an article without issue info, outside free access mode, on a
				// device account opens the default issues instead (as TalveRexBlock's listen icon).
				if (!z || appConfiguration.readingSettings.channelFeedArticleAccessMode == AppConfig.ChannelFeedArticleAccessMode.Free || !articleMenuPopup.service.isDeviceAccount()) {
					i2 = 0;
				}
				// Example: no issue info, access mode not Free and a device account gives default
				// issues; changing any one of these calls onIssueOpen instead.
				if (i2 != 0) {
					PressReaderApp.getInstance().getNavigator().openDefaultIssues(articleMenuPopup.themedContext);
				} else {
					articleMenuPopup.presenter.onIssueOpen();
				}
				break;
			}
		}
	}

	@Override
	public void accept(Object result, Object error) {
		// Kind 4 syncs Braze user attributes; every other kind handles a loaded newspaper.
		switch (this.kind) {
			case 4: {
				var brazeTracker = (BrazeTracker) target;
				var appboyUser = (AppboyUser) captured;
				var userInfo2 = (UserInfo) result;
				final var th = (Throwable) error;
				// Syncs the captured Braze user with the received user info.
				brazeTracker.syncUserAttributes(appboyUser, userInfo2);
				break;
			}
			default: {
				var publicationViewModel = (PublicationViewModel) target;
				var str = (String) captured;
				var maybe = (Maybe) result;
				var th2 = (Throwable) error;
				// A missing Maybe or an empty value leaves everything unchanged. postValue lets
				// this run off the main thread.
				if (maybe != null) {
					var newspaper = (Newspaper) maybe.value;
					if (newspaper != null) {
						publicationViewModel.newspaper.postValue(newspaper);
						MutableLiveData livedata = publicationViewModel.favoriteStatus;
						// A newspaper without a title gets an empty string in its FavoriteStatus.
						String str2 = newspaper.title;
						livedata.postValue(new FavoriteStatus(newspaper.favorite,
								str2 == null ? "" : str2, false));
						Service serviceOrDefault = publicationViewModel.getServiceOrDefault();
						if (serviceOrDefault != null) {
							// The paging key pairs the service with the captured string. The first
							// page loads only when the cached data is absent or empty and
							// shouldRefresh allows it, so existing content is not reloaded.
							var key = new Pair<>(serviceOrDefault, str);
							var pagingParams = publicationViewModel.getPagingParams();
							// requireNonNull throws NullPointerException if there are no paging
							// params.
							Objects.requireNonNull(pagingParams);
							var resource = (Resource) pagingParams.getOrCreateSubject(key).getValue();
							var list = (Collection) BundleUtils.getData(resource);
							if ((list == null || list.isEmpty()) && BundleUtils.shouldRefresh(resource)) {
								publicationViewModel.getPagingParams().loadFirstPageAndObserve(key, new ContentLoadHandler(publicationViewModel));

							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Fixes kind 2 for the sign-in branch of apply; note the swap, the token becomes target and
	 * the service captured.
	 */
	public MultiplexedCallback(Service service, TormeRenToken idToken) {
		this.kind = 2;
		this.captured = service;
		this.target = idToken;
	}


	@Override
	public Object execute() {
		var scheduler = (j_2) target;
		var eventContext = (TransportContext) captured;
		return scheduler.eventStore.loadBatch(eventContext);
	}

	@Override
	public void subscribe(SingleEmitter emitter) {
		// The emitter is also passed to queryNewspapers, and the returned list is then emitted as
		// the single success value.
		List<Newspaper> list = ((NewspaperQueries) target).queryNewspapers((NewspaperFilter) captured, emitter);
		emitter.onSuccess(list);
	}
}
