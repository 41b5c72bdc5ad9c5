/*
 * Snapshot of an Issue's flags and a key, published on the EventBus and read back through
 * createProvider. The one-argument constructor reads the flags and progress percent at call time,
 * so later item changes are not reflected.
 */
package app.event;

import bus.EventBus;
import app.download2.Issue;
import io.reactivex.Flowable;

public final class LibraryItemState
{
    public final Issue item;
    public final Object key;
    public final int itemFlags;
    public boolean enabled;
    
    public LibraryItemState(final Issue item, final int itemFlags, final Object key) {
        this.enabled = true;
        this.item = item;
        this.itemFlags = itemFlags;
        this.key = key;
    }
    
    public LibraryItemState(final Issue item) {
        this.enabled = true;
        this.item = item;
        this.itemFlags = item.getFlags();
        this.key = item.getProgressPercent();
    }
    
    public static Flowable<LibraryItemState> createProvider() {
        final Flowable stream = EventBus.instance.ofType(LibraryItemState.class);
        // Under backpressure, only the newest state is kept.
        return stream.onBackpressureLatest();
    }
}
