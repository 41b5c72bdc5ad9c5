// Stands in for Google Play services' lifecycle callback, which ties a client to an activity; with no Play services there is nothing to tie.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

public class LifecycleCallback {
    public static Object getFragment(Activity activity) {
        return null;
    }
}
