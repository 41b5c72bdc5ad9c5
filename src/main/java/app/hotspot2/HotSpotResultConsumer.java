/*
 * Receives hotspot status updates as Pairs whose first element is a Mirovik and routes them by
 * kind. Kind 0 passes the whole pair to a floating button to update its icon; any other kind
 * drives a featured-content view model. For the view model, a changed Mirovik is stored, the model
 * refreshes, and a RefreshRequestEvent is posted. For sponsored values it also starts a zone-info
 * fetch whose main-thread result goes to ActionDispatcher kind 26, tracked in the view model's
 * disposables.
 */
package app.hotspot2;

import android.util.Pair;

import bus.EventBus;
import app.callbacks.ActionDispatcher;
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;
import app.di3.PressReaderApp;
import app.event.RefreshRequestEvent;
import app.catalog2.FeaturedContentViewModel;
import app.hotspot.HotspotManager;
import app.mirovik.Mirovik;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class HotSpotResultConsumer implements HotspotManager.HotspotObserver {
    public final int kind;
    public final Object target;
    
    public HotSpotResultConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
    
    @Override
    public final void accept(Object value) {
        if (this.kind == 0) {
            ((HotSpotFloatingButton)this.target).updateIcon((Pair) value);
        }
        else {
            FeaturedContentViewModel viewModel = (FeaturedContentViewModel) this.target; 
            Pair status = (Pair) value;
            jp.i_2.f(viewModel, "this$0");
            // Work happens only when the mirovik changes. If the same mirovik is reported again,
            // no refresh and no event follow.
            if (!jp.i_2.a(status.first, viewModel.currentMirovik)) {
                    Object first = status.first;
                    Object obj = first;
                    viewModel.currentMirovik = (Mirovik) obj;
                    viewModel.refresh();
                    EventBus.instance.post(new RefreshRequestEvent());
                    // status.first must be non-null here, because isSponsored() is called on it.
                    if (((Mirovik) status.first).isSponsored()) {
                        Object first2 = status.first;
                        jp.i_2.e(first2, "status.first");
                        Mirovik mirovik = (Mirovik) first2;
                        viewModel.disposables.add(PressReaderApp.getInstance().getNotifications().fetchZoneInfo(viewModel.getService(), mirovik.mirovikId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionDispatcher(viewModel, 26)));
                    }
            }
        }
    }
}
