/*
 * Reacts to hotspot status pairs for one of two view models, chosen by selector. A hub model gets
 * the update posted to a handler, and an issue order model may fetch zone info for the current
 * mirovik.
 */
package app.filter2;

import android.os.Handler;
import android.util.Pair;

import androidx.lifecycle.ViewModel;

import app.catalog.ui2.MirovikInfoConsumer;
import app.catalog.ui2.IssueOrderViewModel;
import util.BundleUtils;
import app.hotspot.HotspotManager;
import app.mirovik.Mirovik;
import app.hub.PostedUpdate;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class StatusConsumer implements HotspotManager.HotspotObserver {
    public final int selector;
    /**
     * Stored as a plain ViewModel and cast per selector, so selector 0 needs a
     * PublicationsHubViewModel and any other selector an IssueOrderViewModel; a mismatch throws
     * ClassCastException.
     */
    public final ViewModel target;

    public StatusConsumer(ViewModel viewModel, int i) {
        this.selector = i;
        this.target = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.selector) {
            case 0:
                PublicationsHubViewModel publicationsHubViewModel = (PublicationsHubViewModel) this.target;
                Pair pair = (Pair) obj;
                jp.i_2.f(publicationsHubViewModel, "this$0");
                Handler handler = BundleUtils.getHandler();
                jp.i_2.e(handler, "getHandler()");
                // Posting defers the update to the handler's thread instead of running it inside
                // this callback.
                handler.post(new PostedUpdate(publicationsHubViewModel, pair, 2));
                return;
            default:
                IssueOrderViewModel issueOrderViewModel = (IssueOrderViewModel) this.target;
                Pair pair2 = (Pair) obj;
                jp.i_2.f(issueOrderViewModel, "this$0");
                jp.i_2.f(pair2, "status");
                Service currentService = issueOrderViewModel.serviceReachability.serviceManager.getDefaultService();
                // Zone info is fetched only for a sponsored mirovik on an active current service
                // with notifications on. The new request replaces the previous one in
                // loadDisposable.
                if (currentService != null && currentService.active && ((Mirovik) pair2.first).isSponsored()) {
                    Mirovik mirovik = (Mirovik) pair2.first;
                    if (mirovik.notificationEnabled) {
                        // The zone info response is observed on the main thread.
                        issueOrderViewModel.loadDisposable.add(issueOrderViewModel.mirovikController.fetchZoneInfo(currentService, mirovik.mirovikId).observeOn(AndroidSchedulers.mainThread()).subscribe(new MirovikInfoConsumer(issueOrderViewModel, 1)));
                    }
                    return;
                }
                return;
        }
    }
}
