/*
 * One item-click listener serves two targets, and `kind` picks which one. Kind 0 hides the
 * SearchView's keyboard only when the clicked row is a SearchHeaderListItem. Any other kind treats
 * the target as a SettingsAdapter and, if its listener is set, opens the settings section stored
 * at the clicked position. That position must fall within `SettingsFragment.sectionIds`.
 */
package search2;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

import settings.SettingsAdapter;
import settings.SettingsFragment;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {

    public final Object target;

    public final int kind;

    public SearchItemClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                SearchView sv = (SearchView) target;
                if (view instanceof SearchHeaderListItem)
                    sv.hideKeyboard();
                break;
            default:
                SettingsAdapter.Listener callback = ((SettingsAdapter) target).listener;
                if (callback != null)
                    callback.openSection(SettingsFragment.sectionIds[position]);
        }
    }
}
