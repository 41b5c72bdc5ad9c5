package androidx.lifecycle;

import java.util.HashMap;

import app.event.ServicePair;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The article menu's pending action: an action that needed a signed-in account waits here, keyed
 * by the event that ends the sign-in (ServicePair), and runs once when that event is next posted.
 * Removing the key (sign-in cancelled) drops it.
 */
public final class SignInPendingActions {
    public final HashMap<Class<?>, Runnable> actions;

    public SignInPendingActions(int capacity) {
        this.actions = new HashMap<>(capacity);
    }

    public final void runAfterSignIn(Runnable action) {
        actions.put(ServicePair.class, action);
        EventBus.instance.listen(ServicePair.class)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    Runnable pending = actions.remove(ServicePair.class);
                    if (pending != null) {
                        pending.run();
                    }
                });
    }
}
