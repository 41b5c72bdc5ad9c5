/*
 * Menu-item action that clears a router fragment's back stack and shows the customer-service
 * screen there. It is a four-argument Kotlin function, and MenuConfig hands out its single shared
 * instance for the customer-support entry.
 */
package app.fragments;

import app.observers.CustomerServiceFragment;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class CustomerServiceClickHandler extends Lambda implements Function4 {
    public static final CustomerServiceClickHandler instance = new CustomerServiceClickHandler();

    public CustomerServiceClickHandler() {
        // Arity 4 matches the Function4 arguments: router fragment, service, hide-toolbar flag and
        // a website value that this handler ignores.
        super(4);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        RouterFragment fragment = (RouterFragment) obj;
        Service service = (Service) obj2;
        // Unboxing throws NullPointerException on a null third argument, so callers must always
        // pass a Boolean.
        boolean hideToolbar = ((Boolean) obj3).booleanValue();
        if (fragment != null) {
            // Popping first puts the new screen directly above the root, not on top of whatever
            // was open.
            fragment.popToRoot();
        }
        // The fragment is created even when there is no router to host it, and is then dropped.
        CustomerServiceFragment customerServiceFragment = CustomerServiceFragment.factory.newInstance(hideToolbar);
        if (fragment != null) {
            RouterFragment.replaceFragment(fragment, customerServiceFragment);
        }
        return Unit.INSTANCE;
    }
}
