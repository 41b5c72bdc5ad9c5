/*
 * Function object the binding fragment calls to inflate the search layout and build its
 * PublicationsBinding, acting as a reference to PublicationsBinding.inflate with three arguments.
 * It inflates without attaching, attaches only when asked, then looks up each required child by ID
 * and fails with the missing view's resource name.
 */
package search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.oblanex.AssetPackUtils;
import app.ui.binding.PublicationsBinding;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;
import jp.Intrinsics;

public final class SearchBindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final SearchBindingInflater INSTANCE = new SearchBindingInflater();

    public SearchBindingInflater() {
        super(3, PublicationsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/evsanor/pressreader/android/publications/databinding/FragmentPublicationsSearchBinding;", 0);
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        LayoutInflater p0Obj = (LayoutInflater)p0;
        ViewGroup p1Obj = (ViewGroup)p1;

        Intrinsics.checkNotNullParameter(p0Obj, "p0");

        // Inflating with attachToRoot false returns the layout root itself; when p2 is true the
        // root is added to p1 by hand, so p1 must then be non-null.
        View view = p0Obj.inflate(R.layout.fragment_publications_search, p1Obj, false);
        if (((Boolean)p2).booleanValue()) {
            p1Obj.addView(view);
        }

        // i always holds the ID being checked, so on a miss the error below names that view; both
        // FrameLayouts are checked but not kept in the binding.
        int i = R.id.search_container;
        FrameLayout frameLayout = (FrameLayout)AssetPackUtils.findChildViewById(view, R.id.search_container);
        if (frameLayout != null) {
            i = R.id.search_loading_status_view;
            LoadingStatusView loadingStatusView = (LoadingStatusView)AssetPackUtils.findChildViewById(view, R.id.search_loading_status_view);
            if (loadingStatusView != null) {
                i = R.id.search_publications_container;
                FrameLayout frameLayout2 = (FrameLayout)AssetPackUtils.findChildViewById(view, R.id.search_publications_container);
                if (frameLayout2 != null) {
                    i = R.id.search_publications_view;
                    PublicationsListView publicationsListView = (PublicationsListView)AssetPackUtils.findChildViewById(view, R.id.search_publications_view);
                    if (publicationsListView != null) {
                        i = R.id.search_search;
                        SearchView searchView = (SearchView)AssetPackUtils.findChildViewById(view, R.id.search_search);
                        if (searchView != null) {
                            // The layout root must be a CoordinatorLayout, or this cast throws.
                            return new PublicationsBinding((CoordinatorLayout)view, loadingStatusView, publicationsListView, searchView);
                        }
                    }
                }
            }
        }
        // Example: if search_publications_view is absent, i equals that ID and the message ends
        // with its resource name.
        String msg = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(msg));
    }
}
