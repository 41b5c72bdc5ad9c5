/*
 * Empties the menu of any action mode it serves, so no items appear. Creation clears the menu and
 * returns true so the mode still starts. Prepare returns false because nothing changed, and item
 * clicks are never handled.
 */
package app.webview;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class ActionModeCallback implements ActionMode.Callback {
    @Override
    public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        if (menu != null) {
            menu.clear();
        }

        return true;
    }

    @Override
    public final void onDestroyActionMode(final ActionMode mode) {
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        return false;
    }
}
