/*
 * Action that runs one of eight jobs chosen by kind, casting target to the type that kind expects.
 * The jobs redraw a newspaper view, sign a service out, open a gifted issue from cache, delete a
 * subscription, or trigger hub or section loading. Two more fetch a thumbnail URL into search text
 * or fill an issue order's subscription flags. Any other kind takes the last path with an
 * IssueOrderViewModel.
 */
package app.callbacks;

import static java.util.Objects.nonNull;

import androidx.appcompat.widget.v0_2;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;

import accounts.AccountsFragment;
import app.api.ImageUrls;
import app.api.SubscriptionStatus;
import app.ui.actions.GiftedIssueCampaignFragment;
import app.subscription2.IxnoTorSubscription;
import app.di3.PressReaderApp;
import app.hub.HubViewModel;
import app.navigation.Navigator;
import app.issue.IssueOpener;
import app.issue.NewspaperOpenHelper;
import app.catalog.ui2.IssueOrderViewModel;
import app.filter2.PublicationsHubViewModel;
import app.filter2.SearchViewModel;
import app.subscriptions.SubscriptionRepository;
import io.reactivex.functions.Action;
import timber.log.Timber;

public final class UiTask implements Action {
	public final int kind;
	public final Object target;
	
	public UiTask(Object aTarget, int aKind) {
		kind = aKind;
		target = aTarget;
	}
	
	@Override
	public void run() {
		switch (kind) {
			case 0:
				final var newspaperView = ((NewspaperView) target);
				// Refreshes the display box, then postInvalidate schedules a redraw;
				// postInvalidate may be called off the UI thread.
				if (nonNull(newspaperView.renderView)) {
					newspaperView.renderView.getDisplayBox().refresh();
					newspaperView.renderView.postInvalidate();
				}
				break;
			case 1:
				final var selectedService = (Service) target;
				final var DEFAULT_VALUE = AccountsFragment.Companion;
				jp.i_2.f(selectedService, "$selectedService");
				final var routerProvider = PressReaderApp.getInstance().analyticsTracker;
				final var destination = true;
				// Runs after the account was deleted on the server: signs the service out.
				try {
					// The second argument is true exactly when the service is not active.
					PressReaderApp.getInstance()
						.getNetworkInfo()
						.deauthorize(selectedService, !selectedService.active);
					// When no user profile is left, the device registers its own account again.
					if (PressReaderApp.getInstance().getRouter().getDefaultService() == null) {
						final var op = PressReaderApp.getInstance().getNetworkInfo();
						op.getDefaultService();
					}
				} catch (Exception e) {
					final var logger = Timber.Forest;
					logger.tag("processAuthorizationService");
					logger.d(e);
				}
				return;
			case 2:
				final var giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) target;
				final int DEFAULT_FLAG = GiftedIssueCampaignFragment.DEFAULT_FLAG;
				final var currentActivity = (SessionActivity) Navigator.getActivity(giftedIssueCampaignFragment.getActivity());
				final var savedIssueOpenOptions = new IssueOpener.OpenOptions(giftedIssueCampaignFragment.presenter.newspaper);
				// The open is marked as from cache and offline before it is handed to
				// openOrDownload.
				savedIssueOpenOptions.isFromCache = true;
				savedIssueOpenOptions.isOffline = true;
				final var callback = new v0_2(giftedIssueCampaignFragment, 5);
				NewspaperOpenHelper.openOrDownload(currentActivity, savedIssueOpenOptions, callback);
				break;
			case 3:
				final var subscription = ((IxnoTorSubscription) target);
				jp.i_2.f(subscription, "$subscription");
				SubscriptionRepository.deleteSubscription(subscription, false, true);
				break;
			case 4:
				final var op = ((HubViewModel) target);
				jp.i_2.f(op, "this$0");
				op.loadNewspapers();
				break;
			case 5:
				final var viewModel = ((PublicationsHubViewModel) target);
				jp.i_2.f(viewModel, "this$0");
				viewModel.loadSections();
				break;
			case 6:
				final var op1 = ((SearchViewModel) target);
				jp.i_2.f(op1, "this$0");
				final var service = PressReaderApp.getInstance().getRouter().getDefaultService();
				if (nonNull(service)) {
					// blockingGet holds the calling thread until the result arrives; with no
					// default service, searchText is left unchanged.
					final var thumbnailUrl = ImageUrls.getThumbnailUrl(service).blockingGet();
					jp.i_2.e(thumbnailUrl, "getThumbnailUrl(service).blockingGet()");
					op1.searchText = (String) thumbnailUrl;
				}
				return;
			default:
				final var controller = ((IssueOrderViewModel) target);
				jp.i_2.f(controller, "this$0");
				// A missing subscription state is filled in, preferring the service's
				// subscriptionInfo and loading the status only when that is null.
				if (controller.orderModel.mResult.subscriptionState == null) {
					if (controller.orderModel.mResult.service.subscriptionInfo == null) {
						controller.orderModel.mResult.subscriptionState =
							SubscriptionStatus.loadSubscriptionStatus(controller.orderModel.mResult.service);
					} else {
						controller.orderModel.mResult.subscriptionState = controller.orderModel.mResult.service.subscriptionInfo;
					}
				}
				controller.orderModel.mResult.hasSubscription =
					nonNull(SubscriptionRepository.findSubscription(controller.orderModel.mResult.cid, controller.orderModel.mResult.service));
				
				// For a non-supplement with supplements, supplementsSubscribed ends true only if
				// every supplement has a subscription. With A, B and C where B lacks one, it turns
				// false at B and C is not checked.
				if (!controller.orderModel.currentNewspaper.isSupplement()) {
					final var supplements = controller.orderModel.mSupplements;
					jp.i_2.e(supplements, "orderModel.mSupplements");
					
					// An empty supplement list leaves supplementsSubscribed at its previous value.
					if (!supplements.isEmpty()) {
						controller.orderModel.mResult.supplementsSubscribed = true;
						for (var n : controller.orderModel.mSupplements) {
							controller.orderModel.mResult.supplementsSubscribed =
								controller.orderModel.mResult.supplementsSubscribed
									&& nonNull(SubscriptionRepository
									           .findSubscription(n.cid, controller.orderModel.mResult.service));
							if (!controller.orderModel.mResult.supplementsSubscribed) {
								break;
							}
						}
					}
				}
		}
	}
}
