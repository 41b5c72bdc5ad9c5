/*
 * Builds the lookup tables behind a configurable menu and navigation bar: normal/selected drawable
 * pairs keyed by icon alias string, and default item definitions keyed by menu-item type name.
 * Each definition holds a view id, an optional bar button name, a title string resource, its icon
 * pair and a four-argument click action. The action receives a router fragment, a service, a
 * hide-toolbar flag and a website string. Most actions delegate to the navigator, while others pop
 * the router's stack and swap in a new fragment directly. The icon table has to be built first,
 * because every item resolves its icon through findIcon during construction.
 */
package app.fragments;

import accounts.AccountDetailsFragment;

import androidx.fragment.app.FragmentActivity;

import app.reading.fragments.BaseController;
import app.navigation.NavigationBarController;
import app.navigation.Navigator;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuIconAlias;
import com.evsanor.pressreader.android.publications.model.MenuItemType;

import java.util.Map;

import jp.i_2;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import kotlin.collections.MapsKt;

public final class MenuConfig {
    /**
     * Every click action reads this through MenuConfig.this when the click fires, not when the
     * table is built.
     */
    public final app.navigation.Navigator navigator;
    /**
     * Keyed by MenuIconAlias.getValue() strings, so a configured icon name can be looked up
     * directly, as NavBarTabs does. Where an icon has no filled variant, the normal and selected
     * drawables are the same.
     */
    public final Map<String, MenuIcon> iconsByAlias;
    /**
     * Keyed by MenuItemType.name(), not by the alias value used for icons, so the two tables use
     * different key spaces.
     */
    public final Map<String, DefaultMenuItem> menuItemsByType;

    public MenuConfig(Navigator navigation) {
        i_2.f(navigation, "navigation");
        this.navigator = navigation;
        // This must be assigned before menuItemsByType. findIcon reads it, and an alias missing
        // from this list would make the constructor throw IllegalArgumentException.
        iconsByAlias = MapsKt.mapOf(
                new Pair(MenuIconAlias.HOME.getValue(), new MenuIcon(R.drawable.ic_home, R.drawable.ic_home_filled)),
                new Pair(MenuIconAlias.CATALOG.getValue(), new MenuIcon(R.drawable.ic_search, R.drawable.ic_search)),
                new Pair(MenuIconAlias.PRINT_EDITION.getValue(), new MenuIcon(R.drawable.ic_print_edition, R.drawable.ic_print_edition)),
                new Pair(MenuIconAlias.LIBRARY.getValue(), new MenuIcon(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled)),
                new Pair(MenuIconAlias.MORE.getValue(), new MenuIcon(R.drawable.ic_more, R.drawable.ic_more)),
                new Pair(MenuIconAlias.ACCOUNT.getValue(), new MenuIcon(R.drawable.ic_account, R.drawable.ic_account_filled)),
                new Pair(MenuIconAlias.SUBSCRIPTIONS.getValue(), new MenuIcon(R.drawable.ic_monetization, R.drawable.ic_monetization)),
                new Pair(MenuIconAlias.WEBVIEW.getValue(), new MenuIcon(R.drawable.ic_more_online_view, R.drawable.ic_more_online_view)),
                new Pair(MenuIconAlias.SETTINGS.getValue(), new MenuIcon(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp)),
                new Pair(MenuIconAlias.WEATHER1.getValue(), new MenuIcon(R.drawable.ic_weather_1, R.drawable.ic_weather_1)),
                new Pair(MenuIconAlias.WEATHER2.getValue(), new MenuIcon(R.drawable.ic_weather_2, R.drawable.ic_weather_2)),
                new Pair(MenuIconAlias.SEND_FEEDBACK.getValue(), new MenuIcon(R.drawable.ic_feedback, R.drawable.ic_feedback)),
                new Pair(MenuIconAlias.CUSTOMER_SUPPORT.getValue(), new MenuIcon(R.drawable.ic_customer_service, R.drawable.ic_customer_service)),
                new Pair(MenuIconAlias.ABOUT.getValue(), new MenuIcon(R.drawable.ic_info_new, R.drawable.ic_info_new)),
                new Pair(MenuIconAlias.SPORTS.getValue(), new MenuIcon(R.drawable.ic_menu_sports, R.drawable.ic_menu_sports)),
                new Pair(MenuIconAlias.FINANCIAL.getValue(), new MenuIcon(R.drawable.ic_menu_financial, R.drawable.ic_menu_financial)),
                new Pair(MenuIconAlias.OBITUARIES.getValue(), new MenuIcon(R.drawable.ic_menu_obituaries, R.drawable.ic_menu_obituaries)),
                new Pair(MenuIconAlias.PODCASTS.getValue(), new MenuIcon(R.drawable.ic_menu_podcasts, R.drawable.ic_menu_podcasts)),
                new Pair(MenuIconAlias.PUZZLES.getValue(), new MenuIcon(R.drawable.ic_menu_puzzles, R.drawable.ic_menu_puzzles))
        );
        // Each entry lists view id, bar button name, title resource, icon and click action. A null
        // button name means NavBarTabs never turns the entry into a bar tab, because it only keeps
        // entries that have a name.
        this.menuItemsByType = MapsKt.mapOf(
                new Pair(MenuItemType.HOME.name(), new DefaultMenuItem(
                        R.id.tab_home,
                        NavigationBarController.ButtonName.HOME,
                        R.string.navigation_home,
                        findIcon(MenuIconAlias.HOME),
                        new Function4() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                                RouterFragment fragment = (RouterFragment) obj;
                                Service service = (Service) obj2;
                                ((Boolean) obj3).booleanValue();
                                // Only the fragment is used. The flag was still unboxed above, so
                                // a null third argument throws before navigation starts.
                                MenuConfig.this.navigator.openDashboard(fragment);
                                return Unit.INSTANCE;
                            }
                        }
                )),
                new Pair(MenuItemType.CATALOG.name(), new DefaultMenuItem(
                        R.id.tab_local_store,
                        NavigationBarController.ButtonName.LOCAL_STORE,
                        R.string.catalog_title,
                        findIcon(MenuIconAlias.CATALOG),
                        new Function4() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                                RouterFragment fragment = (RouterFragment) obj;
                                Service service = (Service) obj2;
                                ((Boolean) obj3).booleanValue();
                                // Like the home action, this ignores the service, flag and website
                                // arguments and passes only the fragment to the navigator.
                                MenuConfig.this.navigator.openLocalStore(fragment);
                                return Unit.INSTANCE;
                            }
                        }
                )),
                new Pair(MenuItemType.LIBRARY.name(), new DefaultMenuItem(
                        R.id.tab_my_library,
                        NavigationBarController.ButtonName.MY_LIBRARY,
                        R.string.navigation_my_library,
                        findIcon(MenuIconAlias.LIBRARY),
                        new Function4() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                                RouterFragment fragment = (RouterFragment) obj;
                                Service service = (Service) obj2;
                                ((Boolean) obj3).booleanValue();
                                // The fragment may be null here; this action passes it to the
                                // navigator unchanged without checking it.
                                MenuConfig.this.navigator.onHomeOpened(fragment);
                                return Unit.INSTANCE;
                            }
                        }
                )),
                new Pair(MenuItemType.MORE.name(), new DefaultMenuItem(
                        R.id.tab_more,
                        NavigationBarController.ButtonName.MORE,
                        R.string.navigation_more,
                        findIcon(MenuIconAlias.MORE),
                        new Function4() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                                RouterFragment fragment = (RouterFragment) obj;
                                Service service = (Service) obj2;
                                ((Boolean) obj3).booleanValue();
                                // Same argument handling as the other navigator-only actions: the
                                // three trailing arguments are read or unboxed but not used.
                                MenuConfig.this.navigator.openAccount(fragment);
                                return Unit.INSTANCE;
                            }
                        }
                )),
                new Pair(MenuItemType.ACCOUNT.name(), new DefaultMenuItem(
                        R.id.button_account,
                        NavigationBarController.ButtonName.ACCOUNTS,
                        R.string.settings_my_account,
                        findIcon(MenuIconAlias.ACCOUNT),
                        new Function4() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                                RouterFragment fragment = (RouterFragment) obj;
                                Service service = (Service) obj2;
                                boolean hideToolbar = ((Boolean) obj3).booleanValue();
                                String website = (String) obj4;
                                // The website value decides the route. Null or "" shows the in-app
                                // account details screen; any non-empty string, such as a
                                // configured account page address, opens in the external web
                                // viewer instead.
                                if (website == null || website.length() == 0) {
                                    if (fragment != null) {
                                        // Clearing the stack first puts account details directly
                                        // above the root.
                                        fragment.popToRoot();
                                    }
                                    // The service and hide-toolbar flag are forwarded into the
                                    // account fragment, so this is the only default action that
                                    // reads the service argument.
                                    AccountDetailsFragment accountDetailsFragment = AccountDetailsFragment.newInstance(service, true, hideToolbar);
                                    if (fragment != null) {
                                        RouterFragment.replaceFragment(fragment, accountDetailsFragment);
                                    }
                                } else {
                                    app.navigation.Navigator navigator = MenuConfig.this.navigator;
                                    // With no router fragment there is no activity, and the viewer
                                    // is handed null.
                                    FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
                                    navigator.launchExternalWebViewer(activity, website);
                                }
                                return Unit.INSTANCE;
                            }
                        }
                )),
                new Pair(MenuItemType.SUBSCRIPTIONS.name(), new DefaultMenuItem(
                        R.id.button_subscriptions,
                        null,
                        R.string.perf_my_subscriptions,
                        findIcon(MenuIconAlias.SUBSCRIPTIONS),
                        SubscriptionsClickHandler.instance
                )),
                new Pair(MenuItemType.WEBVIEW.name(), new DefaultMenuItem(
                        R.id.button_online_view,
                        NavigationBarController.ButtonName.WEBVIEW,
                        R.string.description,
                        findIcon(MenuIconAlias.WEBVIEW),
                        new Function4() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                                RouterFragment fragment = (RouterFragment) obj;
                                Service service = (Service) obj2;
                                ((Boolean) obj3).booleanValue();
                                // Unlike the account action, the website is passed on with no null
                                // or empty check.
                                String website = (String) obj4;
                                app.navigation.Navigator navigator = MenuConfig.this.navigator;
                                FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
                                navigator.launchExternalWebViewer(activity, website);
                                return Unit.INSTANCE;
                            }
                        }
                )),
                new Pair(MenuItemType.SETTINGS.name(), new DefaultMenuItem(
                        R.id.button_settings,
                        null,
                        R.string.more_settings,
                        findIcon(MenuIconAlias.SETTINGS),
                        new Function4() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                                RouterFragment fragment = (RouterFragment) obj;
                                Service service = (Service) obj2;
                                boolean hideToolbar = ((Boolean) obj3).booleanValue();
                                // The stack is popped whenever a fragment exists, but the home
                                // section opens only when the toolbar is shown. With hideToolbar
                                // true, the click just returns to the root.
                                if (fragment != null) {
                                    fragment.popToRoot();
                                }
                                if (!hideToolbar) {
                                    // Null is passed as the second argument to openHomeSection.
                                    MenuConfig.this.navigator.openHomeSection(fragment, null);
                                }
                                return Unit.INSTANCE;
                            }
                        }
                )),
                new Pair(MenuItemType.SEND_FEEDBACK.name(), new DefaultMenuItem(
                        R.id.button_feedback,
                        null,
                        R.string.more_send_us_feedback,
                        findIcon(MenuIconAlias.SEND_FEEDBACK),
                        FeedbackClickHandler.instance
                )),
                new Pair(MenuItemType.CUSTOMER_SUPPORT.name(), new DefaultMenuItem(
                        R.id.button_customer_service,
                        null,
                        R.string.customer_service,
                        findIcon(MenuIconAlias.CUSTOMER_SUPPORT),
                        CustomerServiceClickHandler.instance
                )),
                new Pair(MenuItemType.ABOUT.name(), new DefaultMenuItem(
                        R.id.button_about,
                        null,
                        R.string.more_about,
                        findIcon(MenuIconAlias.ABOUT),
                        new Function4() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                                RouterFragment fragment = (RouterFragment) obj;
                                Service service = (Service) obj2;
                                ((Boolean) obj3).booleanValue();
                                if (fragment != null) {
                                    fragment.popToRoot();
                                }
                                app.navigation.Navigator navigator = MenuConfig.this.navigator;
                                // The screen comes from the navigator's fragment factory, not from
                                // a direct constructor call.
                                BaseController behavior2 = navigator.fragmentFactory.createSettingsFragment();
                                if (fragment != null) {
                                    // This uses the three-argument replace with a tag from
                                    // getFragmentTag, while the other actions use the two-argument
                                    // form.
                                    RouterFragment.replaceFragment(fragment, behavior2, navigator.getFragmentTag(behavior2));
                                }
                                return Unit.INSTANCE;
                            }
                        }
                ))
        );
    }

    /**
     * Looks up by alias value and never returns null. For an alias absent from iconsByAlias, it
     * throws IllegalArgumentException, with the enum constant's name in the message.
     */
    public final MenuIcon findIcon(MenuIconAlias alias) {
        MenuIcon menuIcon = iconsByAlias.get(alias.getValue());
        if (menuIcon != null) {
            return menuIcon;
        }
        throw new IllegalArgumentException("Icon with " + alias.name() + " alias does not exist");
    }
}
