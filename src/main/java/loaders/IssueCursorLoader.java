package loaders;

import app.navigation.NavigationBarController;

/**
 * Posted on the bus when a navigation bar button has been clicked.
 */
public final class IssueCursorLoader {
    public final NavigationBarController.ButtonName buttonName;

    public IssueCursorLoader(NavigationBarController.ButtonName buttonName) {
        this.buttonName = buttonName;
    }
}
