/*
 * Provides the completion callbacks that reload data, fill in a query, or dismiss progress UI, all
 * through one RxJava Action. run switches on the kind and casts the stored target to the type that
 * branch expects. Kind 2 has no branch of its own, so it falls to the default along with every
 * other unlisted kind and is treated as a ProgressPresenter whose progress is dismissed. Kind 5
 * does nothing.
 */
package accounts;

import com.evsanor.pressreader.android.core.Service;

import app.api.ImageUrls;
import catalog.issues.BundleViewModel;
import app.reading.dialogs.EditCollectionDialog;
import io.reactivex.functions.Action;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.catalog.ui2.IssueListConsumer;
import app.catalog.ui2.IssueOrderViewModel;
import app.progress.ProgressPresenter;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.filter2.PublicationViewModel;

/**
 * A wrong pairing of kind and target type fails with ClassCastException inside run.
 */
public final class TaskRunnable implements Action {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Social accounts are cleared before the reload, so stale accounts are not kept
                // alongside freshly loaded data.
                AccountDetailsFragment accountFragment = (AccountDetailsFragment) this.target;
                accountFragment.socialAccounts = null;
                accountFragment.loadRemoteData();
                break;
            case 1:
                BundleViewModel bundleViewModel = (BundleViewModel) this.target;
                Intrinsics.checkNotNullParameter(bundleViewModel, "this$0");
                bundleViewModel.reload();
                break;
            case 3:
                PublicationViewModel publicationViewModel = (PublicationViewModel) this.target;
                Intrinsics.checkNotNullParameter(publicationViewModel, "this$0");
                // The query is set only when a service or default service exists. blockingGet
                // waits for the URL on the calling thread, and a null URL throws before the query
                // is assigned.
                if (publicationViewModel.getServiceOrDefault() != null) {
                    String str = (String) ImageUrls.getThumbnailUrl(publicationViewModel.getServiceOrDefault()).blockingGet();
                    Intrinsics.checkNotNullExpressionValue(str, "getThumbnailUrl(service).blockingGet()");
                    publicationViewModel.query = str;
                    break;
                }
                break;
            case 4:
                // The progress indicator is dismissed before the dialog itself.
                EditCollectionDialog dialog = (EditCollectionDialog) this.target;
                int maxWidth = EditCollectionDialog.DIALOG_MAX_WIDTH;
                dialog.dismissProgress();
                dialog.dismiss();
                break;
            case 5:
                break;
            default:
                ((ProgressPresenter) this.target).dismissProgress();
                break;
        }
    }
}
