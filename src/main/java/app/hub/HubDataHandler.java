/*
 * Rx consumer whose constructor int picks one of two modes: mode 0 reacts to a CatalogItemsEvent
 * by loading newspapers, and any other mode receives the PublicationData that HubViewModel builds
 * off the main thread. That data is either published to hubLiveData directly or first marked
 * Loading while LatestIssuesRepository fetches latest issues. The fetch is one request per title
 * when pendingRefresh is true and one request for all titles otherwise. Results already available
 * are applied at once, and later ones arrive through HubLoadResultCallback or
 * HubCollectionCallback.
 */
package app.hub;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import app.event.CatalogItemsEvent;
import app.publication.PublicationData;
import app.connection.Resource;
import util.BundleUtils;

import kotlin.Pair;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class HubDataHandler implements Consumer {
    public final int mode;
    public final HubViewModel owner;

    @Override
    public final void accept(Object o1) {
        switch (mode) {
            case 0: {
                HubViewModel viewModel = owner;
                CatalogItemsEvent event = (CatalogItemsEvent) o1;
                // The event's contents are not read; any catalog change triggers a full newspaper
                // load.
                viewModel.loadNewspapers();
                return;
            }
            default: {
                HubViewModel viewModel = owner;
                PublicationData data = (PublicationData) o1;
                Boolean pendingRefresh = viewModel.pendingRefresh;
                // A null pendingRefresh counts as false, so the data goes through the checks
                // further down.
                if (pendingRefresh != null && pendingRefresh) {
                    viewModel.hubLiveData.setValue(new Resource.Loading<>(data, 2));
                    Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
                    // Without a default service no issues are requested, and the hub stays in the
                    // Loading state set just above.
                    if (service != null) {
                        PublicationData current = BundleUtils.dataOrNull(viewModel.hubLiveData.getValue());
                        List newspapers;
                        // Reads the hub data back from hubLiveData; a missing data object or
                        // newspaper list is treated as an empty list.
                        if (current == null || (newspapers = current.newspapers) == null) {
                            newspapers = EmptyList.INSTANCE;
                        }
                        // With no titles there is nothing to request, so the data is published as
                        // Success straight away.
                        if (newspapers.isEmpty()) {
                            PublicationData current2 = BundleUtils.dataOrNull(viewModel.hubLiveData.getValue());
                            if (current2 != null) {
                                viewModel.hubLiveData.setValue(new Resource.Success<>(current2, false));
                                return;
                            }
                        }
                        // Request the latest issues per title; an error stops the remaining requests.
                        for (HubItem.Newspaper newspaper : (List<HubItem.Newspaper>) newspapers) {
                            String cid = newspaper.getNewspaper().cid;
                            Pair<Service, String> pair = new Pair<>(service, cid);
                            // getIssuesState returns the state it already holds for this (service,
                            // cid) pair; a state that is neither Success nor Error is completed
                            // later through the callback, which carries the same pair.
                            Resource<List<Newspaper>> result = viewModel.latestIssuesLoader.getIssuesState(pair, new HubLoadResultCallback(viewModel, pair));
                            if (result instanceof Resource.Error) {
                                viewModel.handleLoadResult(result, pair);
                                return;
                            }
                            if (result instanceof Resource.Success) {
                                viewModel.handleLoadResult(result, pair);
                            }
                        }
                        return;
                    }
                } else if (data.newspapers.isEmpty()) {
                    viewModel.hubLiveData.setValue(new Resource.Success<>(data, false));
                } else if (viewModel.showsAllTitles) {
                    viewModel.hubLiveData.setValue(new Resource.Success<>(data, false));
                } else {
                    viewModel.hubLiveData.setValue(new Resource.Loading<>(data, 2));
                    Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
                    if (service != null) {
                        PublicationData current = BundleUtils.dataOrNull(viewModel.hubLiveData.getValue());
                        List newspapers;
                        if (current == null || (newspapers = current.newspapers) == null) {
                            newspapers = EmptyList.INSTANCE;
                        }
                        // All cids joined with commas are requested in a single call.
                        String s1 = CollectionsKt.joinToString(newspapers, ",", "", "", -1, "...", CidExtractor.INSTANCE);
                        Pair<Service, String> pair = new Pair<>(service, s1);
                        Resource<List<Newspaper>> result = viewModel.latestIssuesLoader.getIssuesState(pair, new HubCollectionCallback(viewModel));
                        // Only a completed state is applied now; otherwise HubCollectionCallback
                        // applies the result when it arrives.
                        if (result != null && BundleUtils.isCompleted(result)) {
                            viewModel.applyNewspaperResult(result);
                        }
                    }
                }
                return;
            }
        }
    }

    public HubDataHandler(HubViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
