package androidx.appcompat.widget;

import android.content.Context;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.settings.SettingsAllViewModel;
import kotlin.collections.CollectionsKt;

/**
 * The issue clean-up choices of the library screen: the back-issue counts to keep (a) and the
 * dialog labels (b), whose first entry is "never" and the others follow a in order.
 */
public final class h_2 {
    public final int[] a;
    public final String[] b;

    public h_2() {
        a = CollectionsKt.toIntArray(SettingsAllViewModel.CLEANUP_DAY_OPTIONS);
        Context context = PressReaderApp.getInstance().applicationContext;
        b = new String[a.length + 1];
        b[0] = context.getString(R.string.cleanup_never);
        for (int i = 0; i < a.length; i++) {
            b[i + 1] = context.getString(R.string.keep_back_issues, a[i]);
        }
    }
}
