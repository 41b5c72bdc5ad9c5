// Stands in for the Braze (Appboy) SDK's in-app message manager; with no back end no message comes to show.
package com.appboy.ui.inappmessage;

import com.appboy.events.InAppMessageEvent;

public class AppboyInAppMessageManager {
    public static void a(AppboyInAppMessageManager manager, InAppMessageEvent event) {
    }

    public static void b(AppboyInAppMessageManager manager) {
    }
}
