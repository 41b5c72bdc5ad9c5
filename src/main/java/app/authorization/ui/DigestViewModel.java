/*
 * Holds the news-digest and promo e-mail toggles for the default service and sends changes to the
 * account API. setOptionEnabled maps the option to an analytics name and builds the request from
 * the new value plus the stored flag of the other option. It then subscribes on the main thread.
 * On success PromoToggleAction records the new flag, and on failure ToggleErrorHandler logs the
 * error and emits through OptionSelectedEmitter. Subscriptions are kept in disposables until
 * onCleared, and flow is the receiving side of eventChannel.
 */
package app.authorization.ui;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;

import kotlin.NoWhenBranchMatchedException;

import app.analytics2.CompositeAnalyticsTracker;
import app.api.AccountApi;
import app.connection.ServiceRepository;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowKt;
import app.runtime.GridSpanCalculator;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.CompositeDisposable;
import kotlinx.coroutines.flow.Flow;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class DigestViewModel extends ViewModel {
    /**
     * These are the last values the server accepted; PromoToggleAction sets them after a
     * successful update, and they start false.
     */
    public boolean newsOn;
    public boolean promoOn;
    public final CompositeAnalyticsTracker analytics;
    public final CompositeDisposable disposables;
    /**
     * May be null, and PromoToggleAction checks for that before posting its event.
     */
    public final Service service;
    public final SendChannel eventChannel;
    public final Flow flow;

    public DigestViewModel(ServiceRepository serviceRepository, CompositeAnalyticsTracker compositeAnalyticsTracker) {
        Intrinsics.checkNotNullParameter(serviceRepository, "serviceManager");
        Intrinsics.checkNotNullParameter(compositeAnalyticsTracker, "analyticsTracker");
        this.analytics = compositeAnalyticsTracker;
        this.disposables = new CompositeDisposable();
        this.service = serviceRepository.getDefaultService();
        // One channel backs both eventChannel, the send side, and flow, the receive side, so each
        // event sent is received by one collector of flow.
        Channel channel = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
        this.eventChannel = (SendChannel) channel;
        this.flow = FlowKt.receiveAsFlow(channel);
    }

    public final void setOptionEnabled(ToggleOption option, boolean z) {
        Intrinsics.checkNotNullParameter(option, "option");
        String str;
        switch (option) {
            // The chosen string is the analytics name passed to PromoToggleAction for tracking.
            case NEWS:
                str = "newsdigest";
                break;
            case PROMO:
                str = "promo";
                break;
            default:
                // Cannot be reached with the two current constants, so a new ToggleOption needs
                // its own name here.
                throw new NoWhenBranchMatchedException();
        }
        // The request sends the new value z for the toggled option and the current flag for the other; the matching flag changes only
        // in PromoToggleAction after success. The subscription is kept in disposables so onCleared
        // can cancel it.
        boolean promo = option == ToggleOption.PROMO ? z : this.promoOn;
        // For example, with newsOn true and promoOn false, setOptionEnabled(PROMO, true) sends
        // promo=true and news=true, and tracks the change as "promo".
        boolean news = option == ToggleOption.NEWS ? z : this.newsOn;
        GridSpanCalculator.addDisposable(this.disposables, AccountApi.updateNotificationSettings(this.service, promo, news).observeOn(AndroidSchedulers.mainThread()).subscribe(new PromoToggleAction(this, str, z, option), new ToggleErrorHandler(this, option, z)));
    }

    @Override
    public final void onCleared() {
        // Disposing cancels any settings request still in flight, so its success and error
        // callbacks no longer run.
        this.disposables.dispose();
    }

    public enum ToggleOption {
        NEWS,
        PROMO
    }
}
