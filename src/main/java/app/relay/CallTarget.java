package app.relay;

import java.lang.ref.WeakReference;

public final class CallTarget {
    public final WeakReference<WebviewRelay> clientRef;
    public final String tag;

    public CallTarget(WeakReference<WebviewRelay> clientRef, String str) {
        this.clientRef = clientRef;
        this.tag = str;
    }

    public final RelayDelegate withArgs(String... args) {
        // The varargs array is passed as a list together with the client reference and tag.
        return new RelayDelegate(this.clientRef, this.tag, kotlin.collections.ArraysKt.asList(args));
    }

    /**
     * Builds a target with a null tag.
     */
    public CallTarget(WeakReference weakReference) {
        this(weakReference, null);
    }
}
