/*
 * Asks for confirmation when a subscription row is clicked: an alert dialog titled with the
 * subscription's title shows the unsubscribe text, and its yes button runs
 * MultiActionClickListener with the fragment, the subscription and kind 2.
 */
package observers;

import app.observers.SubscriptionsFragment;
import androidx.fragment.app.Fragment;

import com.evsanor.ledevoirandroid.R;

import app.observers.DismissDialogListener;
import app.observers.MultiActionClickListener;

import app.subscription2.IxnoTorSubscription;

import ui.preference.PreferenceAdapter;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

public final class UnsubscribeDialogListener implements PreferenceAdapter.OnPreferenceClickListener {
    public final SubscriptionsFragment fragment;

    public UnsubscribeDialogListener(SubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // ui.preference.PreferenceAdapter.OnPreferenceClickListener
    public final void onPreferenceClick(IxnoTorSubscription subscription) {
        Fragment subscriptionsFragment = this.fragment;
        AlertDialog.Builder builder = new Builder(subscriptionsFragment.requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(subscription.title);
        builder.setMessage(R.string.btn_unsubscribe);
        // The clicked subscription is captured in the listener, so the yes button acts on the row
        // that opened this dialog.
        builder.setPositiveButton(R.string.btn_yes, new MultiActionClickListener(subscriptionsFragment, subscription, 2));
        builder.setNegativeButton(R.string.btn_no, DismissDialogListener.DISMISS_0);
        builder.show();
    }
}
