/*
 * Shows a Resource holding a list in the subscriptions screen: it binds the fragment's loading
 * view, with emptyText as the empty-state text, and then hands the list to the PreferenceAdapter
 * on the fragment's RecyclerView.
 */
package observers;

import app.observers.SubscriptionsFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.connection.Resource;

import kotlin.collections.EmptyList;

import ui.preference.PreferenceAdapter;

import app.display.AppUtils;

public final class ListUpdateObserver implements Observer {
    public final SubscriptionsFragment fragment;
    public final String emptyText;

    public ListUpdateObserver(SubscriptionsFragment fragment, String emptyText) {
        this.fragment = fragment;
        this.emptyText = emptyText;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        SubscriptionsFragment subscriptionsFragment = this.fragment;
        String emptyString = this.emptyText;
        Resource resource = (Resource) value;
        // A null resource skips the status binding but still reaches the adapter as an empty list.
        if (resource != null) {
            AppUtils.bindLoadingStatusEmpty(resource, ((ui.binding2.SettingsBinding) subscriptionsFragment.getBinding()).loadingView, null, emptyString);
        }
        List list = resource == null ? null : (List) resource.getData();
        // Missing data becomes EmptyList, so setItems never gets null and any old items are
        // replaced.
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        RecyclerView recyclerView = subscriptionsFragment.recyclerView;
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        PreferenceAdapter preferenceAdapter = adapter instanceof PreferenceAdapter ? (PreferenceAdapter) adapter : null;
        // Without a RecyclerView, or without a PreferenceAdapter on it, the items are dropped.
        if (preferenceAdapter == null) {
            return;
        }
        preferenceAdapter.setItems(list);
    }
}
