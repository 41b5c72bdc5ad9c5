// Stands in for the Braze (Appboy) SDK's wrapper of an in-app message view; with no back end no message comes to show.
package com.appboy.ui.inappmessage;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public class DefaultInAppMessageViewWrapper {
    public static void a(DefaultInAppMessageViewWrapper wrapper, View clicked) {
    }

    public static void d(DefaultInAppMessageViewWrapper wrapper, View clicked) {
    }

    /**
     * No message view takes the insets, so they are handed back as they came.
     */
    public static WindowInsetsCompat e(View messageView, View view, WindowInsetsCompat insets) {
        return insets;
    }
}
