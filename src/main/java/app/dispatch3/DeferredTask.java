/*
 * Packs a target and up to three arguments into one Runnable so a deferred call can be posted and
 * run later; run() casts the stored objects according to kind. Kind 0 forwards all four objects to
 * o_2.b.a, and any other kind runs the session-gated request path on an f_2 target.
 */
package app.dispatch3;

import android.content.BroadcastReceiver;
import android.content.Intent;

import bo.app.o_2;
import bo.app.y_2;

import w8.f_2;

// Shared runnable; kind selects which deferred action runs.
public final class DeferredTask implements Runnable {
    /**
     * Only 0 is special-cased; every other value takes the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredTask(Object target, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                o_2.b.a((o_2.b) this.target, (Intent) this.first, (y_2) this.second, (BroadcastReceiver.PendingResult) this.third);
                return;
            default:
                f_2 helper = (f_2) this.target;
                p.f_2 request = (p.f_2) this.first;
                x8.a_2 callback = (x8.a_2) this.second;
                Runnable runnable = (Runnable) this.third;
                // The f field must be set before this runs, or the task throws
                // IllegalStateException instead of passing the request on. A non-null callback
                // takes precedence: it is invoked, and the request and runnable are not passed to
                // b.
                if (helper.f == null) {
                    throw new IllegalStateException("mSession is null in launchWhenSessionEstablished");
                } else if (callback != null) {
                    callback.a();
                } else {
                    helper.b(request, runnable);
                    return;
                }
        }
    }
}
