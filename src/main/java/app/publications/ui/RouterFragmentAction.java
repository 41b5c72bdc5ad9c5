/*
 * No-argument callback that pops the top fragment off the list fragment's router. It does nothing
 * when there is no router.
 */
package app.publications.ui;

import com.evsanor.pressreader.android.core.RouterFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class RouterFragmentAction
extends Lambda<Unit>
implements Function0<Unit> {
    public final PublicationsListFragment owner;

    @Override
    public final Unit invoke() {
        RouterFragment routerFragment = this.owner.getRouterFragment();
        if (routerFragment == null) return Unit.INSTANCE;
        routerFragment.popFragment();
        return Unit.INSTANCE;
    }

    public RouterFragmentAction(PublicationsListFragment publicationsListFragment) {
        // An arity of 0 matches Function0.
        super(0);
        this.owner = publicationsListFragment;
    }
}
