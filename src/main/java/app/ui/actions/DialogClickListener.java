/*
 * Routes a dialog button click to one of four behaviours selected by kind. Kinds 0 and 2 close the
 * dialog and then act on a fragment. Kind 3 forwards the click unchanged to a two-argument
 * function. Any other kind dismisses the dialog before running a no-argument completion.
 */
package app.ui.actions;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

import java.util.Objects;

import app.publications.ui.PublicationDetailsFragment;

import app.filter2.PublicationViewModel;
import kotlin.jvm.functions.Function0;

/**
 * Dialog button handler shared by several screens; the type of the target depends on the kind.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
        case 3:
            Function2 callback = (Function2) this.target;
            jp.i_2.f(callback, "$tmp0");
            // No dismiss happens in this branch, so the callback receives the dialog still
            // showing, together with the button index.
            callback.invoke(dialog, which);
            break;
        case 2:
            PublicationDetailsFragment detailsFragment = (PublicationDetailsFragment) this.target;
            PublicationDetailsFragment.Factory factory = PublicationDetailsFragment.FACTORY;
            jp.i_2.f(detailsFragment, "this$0");
            dialog.dismiss();
            PublicationViewModel viewModel = detailsFragment.viewModel;
            // When viewModel is null, the branch never reaches requestDownload and ends in a throw
            // after the dialog has already been dismissed.
            if (viewModel == null) {
                jp.i_2.n("viewModel");
                throw null;
            }
            viewModel.requestDownload(true);
            break;
        case 0:
            GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) this.target;
            int flag = GiftedIssueCampaignFragment.DEFAULT_FLAG;
            Objects.requireNonNull(fragment);
            // The dialog is cancelled rather than dismissed, so its cancel listener runs before
            // the fragment finishes.
            dialog.cancel();
            fragment.finish();
            break;
        default:
            Function0 completion = (Function0) this.target;
            jp.i_2.f(completion, "$completion");
            dialog.dismiss();
            completion.invoke();
            break;
        }
    }

    public DialogClickListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
