package androidx.appcompat.widget;

import android.content.Context;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;

/**
 * The issue clean-up choices of the library screen: the back-issue counts to keep (a) and the
 * dialog labels (b), whose first entry is "never" and the others follow a in order.
 */
public final class h_2 {
    public final int[] a;
    public final String[] b;

    public h_2() {
        // The same counts as the settings screen offers (SettingsAllViewModel.cleanupDayOptions).
        a = new int[]{3, 7, 14, 30, 60};
        Context context = PressReaderApp.getInstance().applicationContext;
        b = new String[a.length + 1];
        b[0] = context.getString(R.string.cleanup_never);
        for (int i = 0; i < a.length; i++) {
            b[i + 1] = context.getString(R.string.keep_back_issues, a[i]);
        }
    }
}
