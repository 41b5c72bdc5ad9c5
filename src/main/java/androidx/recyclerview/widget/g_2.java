package androidx.recyclerview.widget;

import com.evsanor.pressreader.android.core.Service;

import app.di3.PressReaderApp;

/**
 * The app's shared helpers that the shrinker placed here: the current service and string
 * building.
 */
public final class g_2 {
    private g_2() {
    }

    /** The service the app works with now, or null while there is none. */
    public static Service a() {
        return PressReaderApp.getInstance().getRouter().getDefaultService();
    }

    public static void e(StringBuilder builder, String first, String second, String third) {
        builder.append(first).append(second).append(third);
    }
}
