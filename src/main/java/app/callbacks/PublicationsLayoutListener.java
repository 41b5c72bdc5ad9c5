package app.callbacks;

import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.PublicationsCarouselActivity;

import java.util.ArrayList;

import binding.PublicationsCarouselBinding;

/**
 * One-shot listener that sizes carousel items from the first layout pass.
 */
public final class PublicationsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PublicationsCarouselBinding host;
    public final PublicationsCarouselActivity activity;

    public PublicationsLayoutListener(PublicationsCarouselBinding arg1, PublicationsCarouselActivity arg2) {
        this.host = arg1;
        this.activity = arg2;
    }

    @Override  // android.view.ViewTreeObserver$OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Unregisters first so later layouts never rebuild the adapter.
        this.host.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Item width equals the recycler width, so each item fills the view.
        this.activity.itemWidth = this.host.recyclerView.getWidth();
        PublicationsCarouselActivity v0 = this.activity;
        ArrayList v1 = (ArrayList) v0.items.getValue();
        // With no items loaded yet, no adapter is set and itemCount is left unchanged.
        if (v1 != null) {
            v0.itemCount = v1.size();
            ((PublicationsCarouselBinding) v0.getBinding()).recyclerView.setAdapter(v0.new PublicationsAdapter(v1));
        }
    }
}
