/*
 * Cleans up after an authorization fragment, as a two-argument Kotlin function over a fragment
 * manager and a fragment that returns Unit. It holds a router, a back stack listener registered on
 * that router, and the owning fragment. When triggered, it unregisters the listener and asks the
 * owner's router to drop the owner.
 */
package app.authorization.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evsanor.pressreader.android.core.RouterFragment;

import kotlin.jvm.functions.Function2;
import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.routing.RoutedCallback;
import kotlin.Unit;
import timber.log.Timber;

public final class RouterAttachAction extends Lambda implements Function2 {
    public final RouterFragment router;
    public final RoutedCallback request;
    public final AuthorizationFragment owner;

    @Override // ip.Function2
    public final Object invoke(Object obj, Object obj2) {
        FragmentManager fragmentManager = (FragmentManager) obj;
        Fragment fragment = (Fragment) obj2;
        Intrinsics.checkNotNullParameter(fragmentManager, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(fragment, "f");
        // Any AuthorizationFragment passed in triggers the cleanup, not only owner; other
        // fragments leave everything untouched.
        if (fragment instanceof AuthorizationFragment) {
            this.router.removeOnBackStackChangedListener(this.request);
            // A NullPointerException from looking up or using the owner's router is logged with
            // Timber rather than thrown. A null router simply skips the removal.
            try {
                RouterFragment routerFragment = this.owner.getRouterFragment();
                if (routerFragment != null) {
                    routerFragment.removeFragment(this.owner);
                }
            } catch (NullPointerException e) {
                Timber.e(e);
            }
        }
        return Unit.INSTANCE;
    }

    public RouterAttachAction(RouterFragment routerFragment, RoutedCallback callbackRegistry, AuthorizationFragment authorizationFragment) {
        super(2);
        this.router = routerFragment;
        this.request = callbackRegistry;
        this.owner = authorizationFragment;
    }
}
