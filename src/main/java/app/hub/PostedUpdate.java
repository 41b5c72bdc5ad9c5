package app.hub;

import android.util.Pair;

import app.filter2.PublicationsHubViewModel;
import app.hotspot2.HotSpotResultConsumer;

/**
 * A hub update posted to the main thread; kind 2 hands a hot spot status (mirovik, changed) to the
 * hub's featured content.
 */
public final class PostedUpdate implements Runnable {
    public final PublicationsHubViewModel owner;
    public final Pair value;
    public final int kind;

    public PostedUpdate(PublicationsHubViewModel owner, Pair value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                new HotSpotResultConsumer(this.owner.featuredRepository, 1).accept(this.value);
                return;
            default:
                throw new IllegalStateException("No update of kind " + this.kind);
        }
    }
}
