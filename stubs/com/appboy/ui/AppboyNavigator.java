// Stands in for the Braze (Appboy) SDK's holder of the app's navigator.
package com.appboy.ui;

import com.appboy.IAppboyNavigator;

public class AppboyNavigator {
    private static volatile IAppboyNavigator navigator;

    public static void setAppboyNavigator(IAppboyNavigator appboyNavigator) {
        navigator = appboyNavigator;
    }
}
