/*
 * A two-argument Kotlin function for fragment-manager callbacks. It checks that the
 * FragmentManager and Fragment it receives are non-null, ignores both, then tells the captured
 * MoreFragment to update its selected tab for the captured view and returns Unit.
 */
package app.fragments2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentTransactionCallback extends Lambda implements Function2 {
    public final View view;
    public final MoreFragment owner;

    public FragmentTransactionCallback(MoreFragment moreFragment, View view) {
        // Arity 2 matches the Function2 contract of (FragmentManager, Fragment).
        super(2);
        this.owner = moreFragment;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Fragment fragment = (Fragment) obj2;
        Intrinsics.checkNotNullParameter((FragmentManager) obj, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(fragment, "<anonymous parameter 1>");
        MoreFragment moreFragment = this.owner;
        View view = this.view;
        int i = MoreFragment.DEFAULT_VALUE;
        // The tab is chosen from the view captured at construction, not from the fragment passed
        // in.
        moreFragment.updateSelectedTab(view);
        return Unit.INSTANCE;
    }
}
