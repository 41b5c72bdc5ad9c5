/*
 * Runnable that pushes a list of hub sections into the hub fragment's RecyclerView. The first run
 * builds the adapter from the fragment's view model, gives it an action handler, records the
 * anchor view's measured width and attaches it to the list. Later runs only replace the adapter's
 * items.
 */
package app.publications.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.ui.PublicationsHubAdapter;
import app.filter2.PublicationsHubViewModel;

import jp.Intrinsics;

import java.util.List;

public final class PublicationSectionsUpdater
implements Runnable {
    public final View anchorView;
    public final PublicationsHubFragment owner;
    public final List sections;
    public final RecyclerView sectionsList;

    @Override
    public final void run() {
        View anchorView = this.anchorView;
        PublicationsHubFragment fragment = this.owner;
        PublicationsHubAdapter adapter = fragment.adapter;
        // A null adapter marks the first run. The fragment's field is set before the list receives
        // the adapter, so any later run takes the second branch.
        if (adapter == null) {
            PublicationsHubViewModel viewModel = fragment.viewModel;
            if (viewModel == null) {
                Intrinsics.n("viewModel");
                throw null;
            }
            PublicationsHubAdapter newAdapter = new PublicationsHubAdapter(viewModel);
            newAdapter.listener = new PublicationsActionHandler(fragment);
            fragment.adapter = newAdapter;
            // The measured width is read when the runnable runs. Before the anchor view has been
            // measured, it is 0.
            newAdapter.width = anchorView.getMeasuredWidth();
            List sections = this.sections;
            Context context = anchorView.getContext();
            Intrinsics.e(context, "it.context");
            // On the first run the items are built with the anchor view's context.
            newAdapter.setItems(sections, context);
            this.sectionsList.setAdapter(newAdapter);
        } else if (adapter != null) {
            List sections = this.sections;
            // On later runs the list's own context is used instead.
            Context context = this.sectionsList.getContext();
            Intrinsics.e(context, "safePublicationSections.context");
            adapter.setItems(sections, context);
        }
    }

    public PublicationSectionsUpdater(View view, PublicationsHubFragment publicationsHubFragment, RecyclerView recyclerView, List list) {
        this.anchorView = view;
        this.owner = publicationsHubFragment;
        this.sectionsList = recyclerView;
        this.sections = list;
    }
}
