/*
 * Builds a four-tab navigation bar on top of NavBarTabs. setupBar adds LOCAL_STORE, HOME,
 * MY_LIBRARY and MORE buttons to the given container, in that order. Each button gets its own view
 * id, button name, title string, unselected and selected icon, and a click listener bound to this
 * menu and the passed RouterFragment. Label lookups go through one shared MenuItemTitles instance.
 */
package app.fragments;

import android.content.Context;
import android.view.ViewGroup;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;

import accounts.ViewActionListener;

import app.authorization.ui.BoundClickListener;
import app.navigation.NavigationBarController;
import app.observers.ViewClickHandler;
import app.settings2.AppConfig;

public final class TabNavigationMenu extends NavBarTabs {
    /**
     * Created once per menu and returned by both getLabelProvider and getTabBuilder, so both
     * callers get the same object.
     */
    public final MenuItemTitles titleProvider = new MenuItemTitles();

    public TabNavigationMenu(AppConfig appConfig, FragmentRouter fragmentRouter) {
        super(appConfig, fragmentRouter);
    }

    @Override
    public void setupBar(RouterFragment routerFragment, Context context, ViewGroup viewGroup) {
        addButton(R.id.tab_local_store, NavigationBarController.ButtonName.LOCAL_STORE, context, viewGroup, R.string.catalog_title, R.drawable.ic_home, R.drawable.ic_home_filled, new BoundClickListener(this, routerFragment, 7));
        addButton(R.id.tab_home, NavigationBarController.ButtonName.HOME, context, viewGroup, R.string.navigation_home, R.drawable.ic_outline_star_border_24, R.drawable.ic_baseline_star_24, new ViewActionListener(this, routerFragment, 1));
        addButton(R.id.tab_my_library, NavigationBarController.ButtonName.MY_LIBRARY, context, viewGroup, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, new ViewClickHandler(this, routerFragment, 4));
        // MORE passes the same drawable for the unselected and selected states, so its icon does
        // not change when the tab is selected.
        addButton(R.id.tab_more, NavigationBarController.ButtonName.MORE, context, viewGroup, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, new com.appboy.ui.widget.a_2(this, routerFragment, 5));
    }

    @Override
    public NavigationBarController.NavigationLabelProvider getLabelProvider() {
        return this.titleProvider;
    }

    @Override
    public MenuItemTitles getTabBuilder() {
        return this.titleProvider;
    }
}
