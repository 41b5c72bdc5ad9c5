/*
 * Callable that runs one of four loads chosen by kind, casting target to the type that kind
 * expects. Kind 1 requests the tracking configuration and returns the config object. Kind 2
 * resolves an order's service and returns its subscription state. Kind 3 queries the newspapers of
 * a catalog updater's service with a fixed set of columns. Any other kind, including 0, reports
 * whether a supplement loader's service catalog has no newspapers.
 */
package app.callbacks;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.api.ServiceRequest;
import app.api.SubscriptionStatus;
import app.catalog.CatalogFilters;
import app.catalog.CatalogCache;
import app.connection.OrderHelper;
import app.connection.ServiceRepository;
import app.connection.SubscriptionState;
import app.di3.PressReaderApp;
import supplements.SupplementLoader;
import app.dispatch.BooleanTextListener;
import app.dispatch.ItemTextListener;
import app.dispatch.MultiTextListener;
import app.dispatch.KymAnalyticsConfig;
import app.dispatch.ValueTextListener;
import wrappers.ObserverWrapper;

public final class LoadTask implements Callable {
	public final int kind;
	public final Object target;
	
	public LoadTask(Object aTarget, int aKind) {
		kind = aKind;
		target = aTarget;
	}
	
	@Override
	public Object call() throws Exception {
		switch (kind) {
			case 1:
				final var serviceFactory = ((ObserverWrapper) target);
				jp.i_2.f(serviceFactory, "this$0");
				// This object is returned at the end; the end-text listeners registered below on
				// the response elements are what write into it.
				final var result = new KymAnalyticsConfig();
				final var trackingConfigRequest = new ServiceRequest("get-tracking-config", false);
				// All four listened fields sit under the tracking child of the response.
				final var currentElement = trackingConfigRequest.responseElement.getChild("tracking");
				currentElement.getChild("url").setEndTextElementListener(new ItemTextListener(
				                                                                             result,
				                                                                             0));
				currentElement
					.getChild("downloadTrackEnable")
					.setEndTextElementListener(new BooleanTextListener(
					                                                          result,
					                                                          0));
				currentElement
					.getChild("readTrackEnable")
					.setEndTextElementListener(new MultiTextListener(
					                                                        result,
					                                                        0));
				currentElement
					.getChild("readTrackThreshold")
					.setEndTextElementListener(new ValueTextListener(
					                                                        result,
					                                                        0));
				// The request goes to the default service of the repository held by the wrapper,
				// with null as the second argument.
				trackingConfigRequest.sendDefault(((ServiceRepository) serviceFactory.value).getDefaultService(), null);
				return result;
			case 2:
				final var orderHelper = ((OrderHelper) target);
				var subscriptionStatus = (SubscriptionState) null;
				
				// With no service chosen yet, one is chosen from the newspaper found by the
				// order's cid before the status is loaded.
				if (isNull(orderHelper.state.service)) {
					final var newspaperResult = orderHelper.libraryManager
						.findByCid(null, orderHelper.state.cid);
					// The service is passed only when the newspaper has exactly one; with two
					// services, null goes in, and state.service is read afterwards.
					OrderHelper.selectService(
					                          newspaperResult,
					                          newspaperResult.getServices().size()
					                          == 1
					                          ? (Service) newspaperResult.getServices().get(0)
					                          : null,
					                          new ArrayList<>(),
					                          orderHelper.state);
					subscriptionStatus = SubscriptionStatus.loadSubscriptionStatus(orderHelper.state.service);
				} else {
					// A cached subscription state is used when present; only without one is the
					// status loaded for the service.
					subscriptionStatus = nonNull(orderHelper.state.subscriptionState)
					                     ? orderHelper.state.subscriptionState
					                     : SubscriptionStatus.loadSubscriptionStatus(orderHelper.state.service);
				}
				return subscriptionStatus;
			case 3:
				final var catalogService = ((CatalogUpdater) target);
				Objects.requireNonNull(catalogService);
				final var activationFilter = CatalogFilters.createAllFilter();
				activationFilter.setService(catalogService.service);
				final var activationFields = new String[]{
					"cid",
					"date_activated",
					"date_latest",
					"expunge_version",
					"layout_version",
					"radio_disabled",
					"issue_version",
				};
				// Restricts the query to the seven listed columns.
				activationFilter.columns = kotlin.collections.ArraysKt.asList(activationFields);
				return PressReaderApp.getInstance().getCatalog().queryNewspapers(activationFilter, null);
			default:
				final var supplementLoader = ((SupplementLoader) target);
				jp.i_2.f(supplementLoader, "this$0");
				// Kind 0 also lands here, so a LoadTask of kind 0 needs a SupplementLoader target.
				return CatalogCache.getCatalog(supplementLoader.getService(), false).hasNoNewspapers();
		}
	}
}
