// Stands in for the Braze (Appboy) SDK's content cards screen; nothing here shows it.
package com.appboy.ui;

import com.appboy.events.ContentCardsUpdatedEvent;

public class AppboyContentCardsFragment {
    public static void M(AppboyContentCardsFragment fragment, ContentCardsUpdatedEvent event) {
    }
}
