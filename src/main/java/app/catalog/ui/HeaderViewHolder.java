/*
 * Holds the two header rows of the publication list, view type 14 for auto-download and 15 for
 * service selection, and connects them to PublicationViewModel LiveData for a lifecycle owner.
 * bindAutoDownload links the subscribe switch, its progress view and the model through a shared
 * BooleanRef. unbind removes the matching observers when the row is recycled.
 */
package app.catalog.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwner;

import app.bundles.ActionObserver;
import app.filter2.PublicationViewModel;
import com.evsanor.ledevoirandroid.R;
import kotlin.jvm.internal.Ref;

public final class HeaderViewHolder extends PublicationsAdapter.HubViewHolder {

    public HeaderViewHolder(View view) {
        super(view);
        jp.i_2.f(view, "view");
    }

    public final boolean unbind(PublicationViewModel viewModel, LifecycleOwner lifecycleOwner) {
        jp.i_2.f(viewModel, "viewModel");
        jp.i_2.f(lifecycleOwner, "lifecycleOwner");
        // removeObservers drops every observer this owner has on that LiveData, not just this
        // holder's. Any other view type returns false.
        if (getItemViewType() == 14) {
            viewModel.isPublicationAvailable.removeObservers(lifecycleOwner);
            viewModel.isRefreshing.removeObservers(lifecycleOwner);
            return true;
        } else if (getItemViewType() != 15) {
            return false;
        } else {
            viewModel.newspaper.removeObservers(lifecycleOwner);
            return true;
        }
    }

    public final void bindAutoDownload(PublicationViewModel viewModel, LifecycleOwner lifecycleOwner) {
        jp.i_2.f(viewModel, "viewModel");
        jp.i_2.f(lifecycleOwner, "lifecycleOwner");
        // ValueObserver raises this flag while it sets the switch from the model, and
        // SubscribeCheckedListener skips its work while the flag is up, so model updates do not
        // come back as user toggles.
        Ref.BooleanRef booleanRef = new Ref.BooleanRef();
        SwitchCompat subscription = itemView.findViewById(R.id.order_cb_subscribe);
        View progress = itemView.findViewById(R.id.order_cb_subscribe_progress);
        // The progress view starts hidden (8 is View.GONE) until isRefreshing delivers a value.
        progress.setVisibility(8);
        subscription.setOnCheckedChangeListener(new SubscribeCheckedListener(booleanRef, viewModel));
        viewModel.isPublicationAvailable.observe(lifecycleOwner, new ValueObserver(booleanRef, subscription, 0));
        viewModel.isRefreshing.observe(lifecycleOwner, new AutoDownloadObserver(subscription, this, progress));
    }

    public static final int defaultType = 0;

    public final void bindServiceSelection(PublicationViewModel viewModel, LifecycleOwner lifecycleOwner) {
        jp.i_2.f(viewModel, "viewModel");
        jp.i_2.f(lifecycleOwner, "lifecycleOwner");
        viewModel.newspaper.observe(lifecycleOwner, new ActionObserver(this, viewModel, 1));
    }
}
