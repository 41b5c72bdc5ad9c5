package app.catalog.ui;

import androidx.annotation.NonNull;

import app.catalog.Category;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

/**
 * Registered as the categories view's listener, it hands filter selections on to whatever action
 * listener the hub adapter holds at that moment.
 */
public final class CategoriesForwarder implements CategoriesView.CategoriesListener {
    public final PublicationsHubAdapter presenter;

    public CategoriesForwarder(PublicationsHubAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFilterSelected(@NonNull Category category, @NonNull NewspaperFilter filter) {
        // The listener is read at click time, not cached, so a listener set or cleared on the
        // adapter later is honoured, and a null one turns the click into a no-op.
        PublicationsHubAdapter.OnHubActionListener listener = presenter.listener;
        if (listener != null) {
            listener.onPublicationSelected(category, filter);
        }
    }
}
