/*
 * Menu-item action that clears a router fragment's stack and shows a new subscriptions screen
 * there. The hide-toolbar flag is applied to that screen before it is shown. MenuConfig uses this
 * single shared instance for the subscriptions entry.
 */
package app.fragments;

import app.observers.SubscriptionsFragment;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class SubscriptionsClickHandler extends Lambda implements Function4 {
    public static final SubscriptionsClickHandler instance = new SubscriptionsClickHandler();

    public SubscriptionsClickHandler() {
        // Arity 4 matches the Function4 call shape; the service and website arguments are unused.
        super(4);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        RouterFragment fragment = (RouterFragment) obj;
        Service service = (Service) obj2;
        // A null third argument throws NullPointerException here, before any navigation happens.
        boolean hideToolbar = ((Boolean) obj3).booleanValue();
        if (fragment != null) {
            // Popping first places the subscriptions screen directly above the root.
            fragment.popToRoot();
        }
        SubscriptionsFragment subscriptionsFragment = new SubscriptionsFragment();
        // The toolbar flag is set before the fragment is handed to the router.
        subscriptionsFragment.setToolbarHidden(hideToolbar);
        if (fragment != null) {
            // With no router fragment, the new screen is created and then discarded.
            RouterFragment.replaceFragment(fragment, subscriptionsFragment);
        }
        return Unit.INSTANCE;
    }
}
