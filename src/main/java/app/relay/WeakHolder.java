/*
 * WeakReference subclass whose only constructor passes null as the referent, with a mutable string
 * key field that starts null.
 */
package app.relay;

import java.lang.ref.WeakReference;

public final class WeakHolder<T> extends WeakReference<T> {
    public String key;

    protected WeakHolder() {
        super(null);
    }
}
