/*
 * Fills an issue row when run as an RxJava Action. It builds a preview task from the view model
 * and the owner's subscription, then shows the issue's date label. It binds the preview to the
 * thumbnail view, resizes the inner image to the thumbnail view's current height and asks for a
 * redraw.
 */
package app.fragments2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.AllNewspapersLoader;
import app.reading.fragments.BaseController;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import jp.Intrinsics;
import mylibrary.IssueViewModel;
import io.reactivex.functions.Action;

public final class ThumbnailBinder implements Action {
    public final View root;
    public final OemOrderFragment owner;
    public final IssueViewModel viewModel;

    public ThumbnailBinder(IssueViewModel issueViewModel, OemOrderFragment oemOrderFragment, View view) {
        this.viewModel = issueViewModel;
        this.owner = oemOrderFragment;
        this.root = view;
    }

    @Override
    public final void run() {
        IssueViewModel issueViewModel = this.viewModel;
        // The owner fragment is used here as a BaseController only to supply the subscription for
        // the preview task.
        BaseController baseController = this.owner;
        View view = this.root;
        OemOrderFragment.Companion companion = OemOrderFragment.companion;
        Intrinsics.f(issueViewModel, "$this_apply");
        Intrinsics.f(baseController, "this$0");
        // The preview task is created once per run and handed to the thumbnail view below.
        AllNewspapersLoader previewTask = issueViewModel.createPreviewTask(baseController.getSubscription());
        ((TextView) view.findViewById(R.id.issue_date)).setText(issueViewModel.getDateLabel());
        // The date and thumbnail views are looked up under the root view given at construction, so
        // each binder fills only its own row.
        OrderThumbnailView orderThumbnailView = (OrderThumbnailView) view.findViewById(R.id.thumbnailView);
        orderThumbnailView.bind(previewTask);
        // the thumbnail keeps its own width and takes the height of the view
        ((ImageView) orderThumbnailView.findViewById(R.id.thumbnail)).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, orderThumbnailView.getHeight()));
        // The redraw is requested after both the binding and the layout change, so one redraw
        // shows the new preview at its new size.
        orderThumbnailView.invalidate();
    }
}
