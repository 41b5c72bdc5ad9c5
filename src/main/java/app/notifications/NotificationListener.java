/*
 * A hot spot observer whose kind picks its action. Only kind 1 is handled; any other kind throws
 * when an event arrives. Kind 1 takes the Mirovik from the pair's first element and fetches that
 * zone's info through the app's notifications. It observes the result on the main thread and keeps
 * the subscription in the owner's disposables.
 */
package app.notifications;

import android.util.Pair;

import com.evsanor.pressreader.android.core.Service;

import app.di3.PressReaderApp;
import app.filter2.PublicationViewModel;
import app.filter2.ResultConsumer;
import app.hotspot.HotspotManager;
import app.mirovik.Mirovik;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The publication screen's hot spot observer (kind 1): in a sponsored zone on an active service it
 * fetches the zone's info, which ResultConsumer 1 turns into the notification flag.
 */
public final class NotificationListener implements HotspotManager.HotspotObserver {
    public final PublicationViewModel owner;
    public final int kind;

    public NotificationListener(PublicationViewModel owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 1:
                // The event must be a Pair whose first element is a Mirovik; anything else fails
                // the cast.
                Mirovik mirovik = (Mirovik) ((Pair) obj).first;
                Service service = this.owner.getServiceOrDefault();
                if (service != null && service.active && mirovik.isSponsored()) {
                    // Keeping the subscription in owner.disposables lets the owner dispose of it
                    // along with its other subscriptions.
                    this.owner.disposables.add(PressReaderApp.getInstance().getNotifications().fetchZoneInfo(service, mirovik.mirovikId)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(this.owner, 1)));
                }
                return;
            default:
                throw new IllegalStateException("No listener of kind " + this.kind);
        }
    }
}
