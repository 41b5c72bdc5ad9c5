/*
 * Forwards banner actions and dismissals from the hub banner adapter to whatever listener the
 * BannersView holds at that moment. The listener is looked up on every call, and events are
 * dropped while none is set.
 */
package app.publications2;

import app.catalog.ui.HubBannerAdapter;

import com.evsanor.pressreader.android.publications.view.BannersView;

import jp.Intrinsics;

public final class BannersListenerAdapter implements HubBannerAdapter.BannerListener {
    public final BannersView view;

    public BannersListenerAdapter(BannersView view) {
        this.view = view;
    }

    @Override
    public final void onBannerAction(String id, String action) {
        Intrinsics.f(id, "id");
        BannersView.BannersListener listener = this.view.getListener();
        if (listener != null) {
            listener.onBannerSelected(id, action);
        }
    }

    @Override
    public final void onBannerDismiss() {
        BannersView.BannersListener listener = this.view.getListener();
        if (listener != null) {
            listener.onBannerClosed();
        }
    }
}
