package androidx.fragment.app;

import app.analytics.AnalyticsTracker;
import io.reactivex.functions.Consumer;

/**
 * Event consumer whose kind picks the action. Kind 3: the signed-in service changed
 * (ServicePair), so the Firebase tracker sets its user identity again.
 */
public final class IndexedCallback implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public IndexedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        switch (kind) {
            case 3:
                ((AnalyticsTracker) target).setUserIdentity();
                return;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
