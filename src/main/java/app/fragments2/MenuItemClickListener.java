/*
 * Handles clicks on a configurable menu button in MoreFragment. It runs the menu item's action
 * with the child router, the current service, the master-detail flag and the menu item's URL. It
 * then highlights the clicked button inside the selectable-buttons group found under the captured
 * root view. If childRouterFragment has not been assigned, it throws instead.
 */
package app.fragments2;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuItem;

import kotlin.jvm.functions.Function4;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.fragments.DefaultMenuItem;

public final class MenuItemClickListener implements View.OnClickListener {
    /**
     * Supplies the action that is run on click.
     */
    public final DefaultMenuItem item;

    /**
     * Supplies the URL handed to the action.
     */
    public final MenuItem menuItem;

    public final MoreFragment owner;

    /**
     * The button that gets highlighted; the View passed to onClick is not used.
     */
    public final View button;

    /**
     * The root view searched for the selectable-buttons group.
     */
    public final View view;

    public MenuItemClickListener(DefaultMenuItem item, MoreFragment moreFragment, MenuItem menuItem, View view, View button) {
        this.item = item;
        this.owner = moreFragment;
        this.menuItem = menuItem;
        this.view = view;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        DefaultMenuItem item = this.item;
        MoreFragment moreFragment = this.owner;
        MenuItem menuItem = this.menuItem;
        View view2 = this.view;
        View view3 = this.button;
        int i = MoreFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(moreFragment, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "$menuItem");
        Intrinsics.checkNotNullParameter(view2, "$view");
        // The action takes (RouterFragment, Service, Boolean, String); the Boolean is the
        // fragment's masterDetail flag.
        Function4<RouterFragment, Service, Boolean, String, Unit> action = item.action;
        RouterFragment routerFragment = moreFragment.childRouterFragment;
        if (routerFragment != null) {
            action.invoke(routerFragment, moreFragment.serviceHolder.getValue(), moreFragment.masterDetail, menuItem.getUrl());
            // The group must exist under view; the non-null check below throws if the lookup
            // returns null.
            View findViewById = view2.findViewById(R.id.selectable_buttons_configurable);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.s\u2026ble_buttons_configurable)");
            ViewGroup viewGroup = (ViewGroup) findViewById;
            // button is checked only here, after the action has already run, so a null button
            // fails after the navigation has happened.
            Intrinsics.checkNotNullExpressionValue(view3, "this");
            moreFragment.highlightSelectedButton(viewGroup, view3);
            return;
        }
        // Reached only when childRouterFragment is null; the action is not run and nothing is
        // highlighted.
        Intrinsics.throwUninitializedPropertyAccessException("childRouterFragment");
        throw null;
    }
}
