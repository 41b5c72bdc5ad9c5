package app.overlay;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.di3.PressReaderApp;
import app.flow.ReaderModule;
import app.settings2.ReaderSettings;

/**
 * On dismissal marks every item listed by the dialog as seen in the reader preferences.
 */
public final class SelectionDismissListener implements DialogInterface.OnDismissListener {
    public final TimedDialog overlay;

    public SelectionDismissListener(TimedDialog timedDialog) {
        this.overlay = timedDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        TimedDialog timedDialog = this.overlay;
        ReaderSettings settings = PressReaderApp.getInstance().getServerConfig();
        // Reads pendingItems at dismiss time, so it reflects the last show call.
        ArrayList items = timedDialog.pendingItems;
        if (items != null) {
            // Store a true flag for every item that was shown.
            for (String item : (ArrayList<String>) items) {
                ReaderModule.putBoolean(settings.prefs, item, true);
            }
        }
    }
}
