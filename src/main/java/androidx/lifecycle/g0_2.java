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
public final class g0_2 {
    public final HashMap<Class<?>, Runnable> a;

    public g0_2(int capacity) {
        this.a = new HashMap<>(capacity);
    }

    public final void a(Runnable action) {
        a.put(ServicePair.class, action);
        EventBus.instance.listen(ServicePair.class)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    Runnable pending = a.remove(ServicePair.class);
                    if (pending != null) {
                        pending.run();
                    }
                });
    }
}
