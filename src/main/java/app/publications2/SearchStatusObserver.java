/*
 * Observes loading-status resources for a book search results view and binds each non-null one
 * into the view's loading-status widget. It uses the localized "searching" string as the message.
 * A null resource is ignored, and an unset loading-status widget throws an uninitialized-property
 * exception.
 */
package app.publications2;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.connection.Resource;
import app.display.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SearchStatusObserver implements Observer {
    public final SearchResultsBooksView booksView;
    public final Context context;

    public SearchStatusObserver(SearchResultsBooksView searchResultsBooksView, Context context) {
        this.booksView = searchResultsBooksView;
        this.context = context;
    }

    @Override
    public final void onChanged(Object obj) {
        SearchResultsBooksView searchResultsBooksView = this.booksView;
        Context context = this.context;
        Resource resource = (Resource) obj;
        int i = SearchResultsBooksView.ZERO_INDEX;
        // Both captured values are null-checked on every change, so a null fails before any
        // binding happens.
        Intrinsics.checkNotNullParameter(searchResultsBooksView, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        if (resource != null) {
            LoadingStatusView loadingStatusView = searchResultsBooksView.loadingStatusView;
            if (loadingStatusView != null) {
                AppUtils.bindLoadingStatus(resource, loadingStatusView, context.getResources().getString(R.string.searching));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("loadingStatusView");
                throw null;
            }
        }
    }
}
