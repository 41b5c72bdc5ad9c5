package tasks;

import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;

import io.reactivex.functions.Consumer;

/**
 * Sends the Kym analytics payloads queued while offline once the network is back.
 */
public final class CallbackRunnable implements Consumer<Boolean> {
    public final KymAnalyticsDataService service;
    public final int kind;

    public CallbackRunnable(KymAnalyticsDataService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void accept(Boolean connected) {
        if (connected) {
            service.sendQueued();
        }
    }
}
