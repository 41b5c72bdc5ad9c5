/*
 * Binds the device-management layout. inflate builds the tree from fragment_device_management and
 * passes it to bind. bind requires a toolbar, a recycler view and a loading status view below the
 * LinearLayout root and throws if any is missing. Every field of a binding returned by bind is
 * therefore non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class FragmentDeviceManagementBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final LoadingStatusView dataStatusView;

    public FragmentDeviceManagementBinding(LinearLayout rootView, Toolbar toolbar, RecyclerView recyclerView, LoadingStatusView dataStatusView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.dataStatusView = dataStatusView;
    }

    public static FragmentDeviceManagementBinding inflate(LayoutInflater inflater) {
        // No parent and no attachment, so the XML root's layout parameters are not applied.
        return inflate(inflater, null, false);
    }

    public static FragmentDeviceManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by the explicit addView, never by the inflater, so the root is added
        // once. With attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_device_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDeviceManagementBinding bind(View rootView) {
        int id = 0;
        // Each failed lookup leaves id set to the missing view's ID and breaks to the throw. With
        // recycler_view absent, data_status_view is never looked up.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.data_status_view;
            LoadingStatusView dataStatusView = ViewBindings.findChildViewById(rootView, id);
            if (dataStatusView == null) {
                break missingId;
            }
            return new FragmentDeviceManagementBinding((LinearLayout) rootView, toolbar, recyclerView, dataStatusView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
