/*
 * On each layout pass of the hub list, stores the list's measured width in the hub adapter. When
 * that width has changed, it asks the adapter to rebind the publication rows. Consecutive
 * publication rows are grouped, so each run is reported as a single range change rather than one
 * change per item.
 */
package app.publications.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.ui.PublicationsHubAdapter;

import com.evsanor.pressreader.android.publications.model.HubItemView;

import jp.Intrinsics;

public final class HubLayoutChangeListener
implements View.OnLayoutChangeListener {
    public final PublicationsHubFragment host;
    public final RecyclerView list;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PublicationsHubFragment fragment = this.host;
        View listView = this.list;
        PublicationsHubFragment.Companion companion = PublicationsHubFragment.companion;
        Intrinsics.f(fragment, "this$0");
        Intrinsics.f(listView, "$this_apply");
        PublicationsHubAdapter adapter = fragment.adapter;
        if (adapter == null) return;
        // If the width is unchanged, the method returns here, so layout passes that keep the width
        // cause no rebinding.
        if (adapter.width == listView.getMeasuredWidth()) return;
        adapter.width = listView.getMeasuredWidth();
        // Rebind each run of consecutive publication rows for the new width.
        int itemCount = adapter.getItemCount();
        // A value of -1 means no run of publication rows is open.
        int rangeStart = -1;
        for (int i = 0; i < itemCount; i++) {
            if ((HubItemView)adapter.getItem(i) instanceof HubItemView.PublicationsRow) {
                if (rangeStart == -1) {
                    rangeStart = i;
                }
            } else if (rangeStart != -1) {
                // The first non-row item closes the run. For example, rows at 2, 3 and 4 followed
                // by a header at 5 give start 2 and count 3.
                adapter.notifyItemRangeChanged(rangeStart, i - rangeStart);
                rangeStart = -1;
            }
        }
        if (rangeStart != -1) {
            // A run still open after the loop extends to the last item.
            adapter.notifyItemRangeChanged(rangeStart, adapter.getItemCount() - rangeStart);
        }
    }

    public HubLayoutChangeListener(PublicationsHubFragment publicationsHubFragment, RecyclerView recyclerView) {
        this.host = publicationsHubFragment;
        this.list = recyclerView;
    }
}
