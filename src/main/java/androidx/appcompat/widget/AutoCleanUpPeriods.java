package androidx.appcompat.widget;

import android.content.Context;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.settings.SettingsAllViewModel;
import kotlin.collections.CollectionsKt;

/**
 * The issue clean-up choices of the library screen: the back-issue counts to keep (periods) and
 * the dialog labels, whose first entry is "never" and the others follow the periods in order.
 */
public final class AutoCleanUpPeriods {
    public final int[] periods;
    public final String[] labels;

    public AutoCleanUpPeriods() {
        periods = CollectionsKt.toIntArray(SettingsAllViewModel.CLEANUP_DAY_OPTIONS);
        Context context = PressReaderApp.getInstance().applicationContext;
        labels = new String[periods.length + 1];
        labels[0] = context.getString(R.string.cleanup_never);
        for (int i = 0; i < periods.length; i++) {
            labels[i + 1] = context.getString(R.string.keep_back_issues, periods[i]);
        }
    }
}
