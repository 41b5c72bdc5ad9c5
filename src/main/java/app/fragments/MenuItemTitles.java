/*
 * Maps each navigation button name to a fixed English label and serves as a navigation bar label
 * provider; the labels are literal text, not resources, so they stay the same in every device
 * language.
 */
package app.fragments;

import app.navigation.NavigationBarController;

import kotlin.NoWhenBranchMatchedException;

public final class MenuItemTitles implements NavigationBarController.NavigationLabelProvider {
    @Override
    public String getLabel(NavigationBarController.ButtonName buttonName) {
        // Switching on a null button name throws NullPointerException. BOOKMARKS and
        // BOOKMARKS_ANON share one label, as do ACCOUNTS and ACCOUNTS_TABLET, and any constant
        // without a case reaches default and throws.
        switch (buttonName) {
            case HOME:
                return "Home";
            case MY_LIBRARY:
                return "Downloaded";
            case MORE:
                return "More";
            case LOCAL_STORE:
                return "Browse";
            case BOOKMARKS:
            case BOOKMARKS_ANON:
                return "Bookmarks";
            case HOTSPOT_MAP:
                return "Hotspot Map";
            case ACCOUNTS:
            case ACCOUNTS_TABLET:
                return "Accounts";
            case SETTINGS:
                return "Settings";
            case BLOG:
                return "Blog";
            case WEBVIEW:
                return "WebView";
            case HELP_CENTER:
                return "Help Center";
            case SIGNIN:
                return "Sign in";
            case EXIT:
                return "Exit";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
