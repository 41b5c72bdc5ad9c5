// Stands in for the Braze (Appboy) SDK's news feed screen; nothing here shows it.
package com.appboy.ui;

import android.widget.ListView;

import com.appboy.events.FeedUpdatedEvent;

public class AppboyFeedFragment {
    public static void R(AppboyFeedFragment fragment, ListView listView, FeedUpdatedEvent event) {
    }
}
