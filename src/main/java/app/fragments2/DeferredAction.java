/*
 * One Rx action class serves two unrelated deferred jobs, chosen by kind. Kind 0 closes a progress
 * dialog and clears MoreFragment's child router stack. Kind 1 posts a favourite status for a
 * newspaper to the publication view model. Any other kind does nothing. The target and argument
 * are cast according to kind, so pairing a kind with the wrong object types fails with a
 * ClassCastException only when run is called.
 */
package app.fragments2;

import app.sync.actions.UpdateCollection;

import android.app.Dialog;
import android.app.ProgressDialog;

import app.di3.PressReaderApp;

import app.catalog.Newspaper;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Action;

import app.filter2.PublicationViewModel;

public final class DeferredAction implements Action {
    /**
     * Selects the branch in run and decides which concrete types target and argument must have: 0
     * expects MoreFragment and ProgressDialog, 1 expects PublicationViewModel and Newspaper.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredAction(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:
                MoreFragment moreFragment = (MoreFragment) this.target;
                Dialog dialog = (ProgressDialog) this.argument;
                int i = MoreFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // When the fragment reports that it is finishing, the whole branch is skipped, so
                // neither the dialog nor the router is touched.
                if (!moreFragment.isFinishing()) {
                    // Only a dialog that is showing is dismissed, which keeps a dialog that was
                    // already closed from being dismissed again.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    RouterFragment routerFragment = moreFragment.childRouterFragment;
                    // childRouterFragment must already be assigned; if it is still null, the
                    // uninitialized-property exception below is thrown.
                    if (routerFragment != null) {
                        routerFragment.popAllFragments();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("childRouterFragment");
                        throw null;
                    }
                }
                break;
            case 1:
                PublicationViewModel publicationViewModel = (PublicationViewModel) this.target;
                Newspaper newspaper = (Newspaper) this.argument;
                Intrinsics.checkNotNullParameter(publicationViewModel, "this$0");
                Intrinsics.checkNotNullParameter(newspaper, "$newspaper");
                String title = newspaper.title;
                // A null title is replaced by an empty string, so the posted FavoriteStatus always
                // carries a non-null title alongside the newspaper's favorite flag.
                publicationViewModel.favoriteStatus.postValue(new FavoriteStatus(newspaper.favorite, title == null ? "" : title, true));
                break;
            default:
                break;
        }
    }
}
