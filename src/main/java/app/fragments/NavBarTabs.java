/*
 * Builds the bottom navigation bar. When a nav-bar configuration exists, the bar comes from that
 * configuration; otherwise it is a fixed tab set gated by the app configuration. Configured items
 * are matched to MenuConfig defaults by type name, and a configured title or icon overrides the
 * default. Items with an unknown type or no bar button name are dropped. In SDK mode, option flags
 * choose which fixed tabs appear and whether the bar shows at all. Labels come from the
 * MenuItemTitles instance returned by getLabelProvider.
 */
package app.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import app.ralraro.NavigationClickListener;
import app.dialog.ClickHandler;
import app.navigation.NavigationBarController;
import app.observers.ViewClickHandler;
import app.settings2.AppConfig;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.publications.model.MenuItem;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration;

import java.util.Objects;

import jp.i_2;

import kotlin.text.StringsKt;

public class NavBarTabs extends NavigationBarController {
    public final AppConfig appConfiguration;
    /**
     * The same object is given to MenuConfig as its navigator, so every configured click action
     * routes through it.
     */
    public final FragmentRouter navigation;
    public final MenuItemTitles tabBuilder;
    public final MenuConfig menuConfig;

    public NavBarTabs(AppConfig appConfiguration, FragmentRouter navigation) {
        i_2.f(appConfiguration, "appConfiguration");
        i_2.f(navigation, "navigation");
        this.appConfiguration = appConfiguration;
        this.navigation = navigation;
        // Created once and returned by getLabelProvider, so all callers share one label source.
        tabBuilder = new MenuItemTitles();
        menuConfig = new MenuConfig(navigation);
    }

    @Override
    public final boolean isBarVisible() {
        // Outside SDK mode the bar is always visible. In SDK mode it is hidden only when all six
        // show flags are false; with only showAccountsButton true, for example, it stays visible.
        if (appConfiguration.appMode.sdkMode) {
            AppConfig.SdkModeOptions sdkModeOptions = appConfiguration.sdkModeOptions;
            if (!sdkModeOptions.showExitButton && !sdkModeOptions.showHomeFeedButton
                    && !sdkModeOptions.showCatalogButton && !sdkModeOptions.showMyLibraryButton
                    && !sdkModeOptions.showSettingsButton && !sdkModeOptions.showAccountsButton) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setupBar(RouterFragment fragment, Context context, ViewGroup viewGroup) {
        i_2.f(context, "context");
        NavBarConfiguration.Companion companion = NavBarConfiguration.Companion;
        // This branch always returns, so fixed tabs are never added once a configuration exists,
        // even one with no usable items.
        if (companion.isConfigExists()) {
            Iterable navBarItems = companion.getNavBarItems();
            // A missing item list produces an empty bar rather than falling back to the fixed
            // tabs.
            if (navBarItems != null) {
                for (MenuItem menuItem : (Iterable<MenuItem>) navBarItems) {
                    MenuItemType type = menuItem.getType();
                    if (type != null) {
                        MenuConfig menuConfig = this.menuConfig;
                        Objects.requireNonNull(menuConfig);
                        DefaultMenuItem menuItemConfig = menuConfig.menuItemsByType.get(type.name());
                        ButtonName buttonName = null;
                        if (menuItemConfig != null) {
                            buttonName = menuItemConfig.navButtonName;
                        }
                        // Both a default definition and a button name are required. SUBSCRIPTIONS,
                        // SETTINGS, SEND_FEEDBACK, CUSTOMER_SUPPORT and ABOUT have null button
                        // names in MenuConfig, so they are skipped here.
                        if (menuItemConfig != null && buttonName != null) {
                            String title = menuItem.getTitle();
                            int titleId;
                            if (title != null) {
                                Resources resources = context.getResources();
                                // Configured titles may carry a prefix in front of the string resource name
                                if (StringsKt.startsWith(title, "PR.Android.", false)) {
                                    // For example, "PR.Android.navigation_home" becomes
                                    // "navigation_home"; titles without the prefix are used as
                                    // they are.
                                    title = StringsKt.substringAfter(title, "PR.Android.", title);
                                }
                                // The title is resolved by resource name in the app package.
                                // Android returns 0 when no string resource has that name, and
                                // that 0 is passed to addButton unchanged.
                                titleId = resources.getIdentifier(title, "string", context.getPackageName());
                            } else {
                                // With no configured title, the default title resource from
                                // MenuConfig is used.
                                titleId = menuItemConfig.title;
                            }
                            String icon = menuItem.getIcon();
                            MenuIcon customIcon;
                            int iconId;
                            // An unknown configured alias falls back to the default icon silently,
                            // rather than throwing as findIcon would.
                            if (icon != null && (customIcon = this.menuConfig.iconsByAlias.get(icon)) != null) {
                                iconId = customIcon.icon;
                            } else {
                                iconId = menuItemConfig.icon.icon;
                            }
                            // This reads the same getIcon value as the normal icon, so both
                            // drawables always come from one alias pair.
                            String selectedIcon = menuItem.getIcon();
                            MenuIcon customSelectedIcon;
                            int selectedIconId;
                            if (selectedIcon != null && (customSelectedIcon = this.menuConfig.iconsByAlias.get(selectedIcon)) != null) {
                                selectedIconId = customSelectedIcon.iconSelected;
                            } else {
                                selectedIconId = menuItemConfig.icon.iconSelected;
                            }
                            // Buttons are added in configuration order. The click handler gets the
                            // default definition, the host fragment and the configured item.
                            addButton(
                                    menuItemConfig.itemId,
                                    buttonName,
                                    context,
                                    viewGroup,
                                    titleId,
                                    iconId,
                                    selectedIconId,
                                    new ClickHandler(menuItemConfig, fragment, menuItem, 1)
                            );
                        }
                    }
                }
            }
            return;
        }
        // Fixed layout, used only when no nav-bar configuration exists.
        boolean sdkMode = this.appConfiguration.appMode.sdkMode;
        boolean showButton;
        // The exit tab exists only in SDK mode, and only when showExitButton is set.
        if (sdkMode && this.appConfiguration.sdkModeOptions.showExitButton) {
            showButton = true;
        } else {
            showButton = false;
        }
        if (showButton) {
            ButtonName name = ButtonName.EXIT;
            app.ralraro.NavigationClickListener listener = NavigationClickListener.SEARCH_INSTANCE;
            i_2.f(name, "name");
            addButton(R.id.tab_exit, name, context, viewGroup, R.string.sdk_exit_button_text, R.drawable.ic_m_sdk_exit, R.drawable.ic_m_sdk_exit, listener);
        }
        // Outside SDK mode home is always shown; inside SDK mode its flag decides.
        if (!sdkMode || this.appConfiguration.sdkModeOptions.showHomeFeedButton) {
            showButton = true;
        } else {
            showButton = false;
        }
        if (showButton) {
            addButton(
                    R.id.tab_home,
                    ButtonName.HOME,
                    context,
                    viewGroup,
                    R.string.navigation_home,
                    R.drawable.ic_home,
                    R.drawable.ic_home_filled,
                    new ViewClickHandler(this, fragment, 5)
            );
        }
        // Catalog visibility depends only on isCatalogAccessible, not on any SDK show flag checked
        // here.
        if (this.appConfiguration.isCatalogAccessible()) {
            addButton(
                    R.id.tab_local_store,
                    ButtonName.LOCAL_STORE,
                    context,
                    viewGroup,
                    R.string.catalog_title,
                    R.drawable.ic_search,
                    R.drawable.ic_search,
                    new com.appboy.ui.widget.a_2(this, fragment, 6)
            );
        }
        // Same rule as home, gated by showMyLibraryButton in SDK mode.
        if (!sdkMode || this.appConfiguration.sdkModeOptions.showMyLibraryButton) {
            showButton = true;
        } else {
            showButton = false;
        }
        if (showButton) {
            addButton(
                    R.id.tab_my_library,
                    ButtonName.MY_LIBRARY,
                    context,
                    viewGroup,
                    R.string.navigation_my_library,
                    R.drawable.ic_mylibrary,
                    R.drawable.ic_mylibrary_filled,
                    new com.appboy.ui.widget.b_2(this, fragment, 8)
            );
        }
        // In SDK mode, the more tab appears if either the settings or the accounts flag is set,
        // since it leads to both.
        if (!sdkMode || this.appConfiguration.sdkModeOptions.showSettingsButton || this.appConfiguration.sdkModeOptions.showAccountsButton) {
            showButton = true;
        } else {
            showButton = false;
        }
        if (showButton) {
            addButton(
                    R.id.tab_more,
                    ButtonName.MORE,
                    context,
                    viewGroup,
                    R.string.navigation_more,
                    R.drawable.ic_more,
                    R.drawable.ic_more,
                    new com.appboy.ui.widget.c_2(this, fragment, 4)
            );
        }
    }

    @Override
    public NavigationLabelProvider getLabelProvider() {
        return getTabBuilder();
    }

    public MenuItemTitles getTabBuilder() {
        return tabBuilder;
    }
}
