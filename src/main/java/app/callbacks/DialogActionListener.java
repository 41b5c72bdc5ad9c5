/*
 * Dispatches a dialog click to a handler chosen by kind, casting target to the type that handler
 * needs. Kind 0 is the cancel button of the mobile-data prompt in SessionActivity.runOrPromptWifi.
 * Kinds 1 and 4 dismiss only while the owning fragment is not finishing. Every kind from 5 up, or
 * below 0, goes to the settings branch.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

import java.util.Objects;

import accounts.AccountsFragment;
import bus.EventBus;
import app.ui.actions.GiftedIssueCampaignFragment;
import app.connection.NetworkUtils;
import app.download2.Issue;
import app.event.ItemHolder;
import app.fragments2.MoreFragment;
import app.di3.PressReaderApp;
import app.settings.SettingsFragment;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                Issue issue = (Issue) this.target;
                // The issue is marked read only when all three conditions hold: it is not loading,
                // downloads are currently allowed, and it has a pending sync.
                if (!issue.isLoading && NetworkUtils.isDownloadAllowed() && issue.hasPendingSync()) {
                    issue.markRead();
                    return;
                }
                return;
            case 1:
                AccountsFragment accountsFragment = (AccountsFragment) this.target;
                if (!accountsFragment.isFinishing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 2:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                Objects.requireNonNull(giftedIssueCampaignFragment);
                dialog.cancel();
                giftedIssueCampaignFragment.finish();
                return;
            case 3:
                DocumentReaderActivity documentReaderActivity = (DocumentReaderActivity) this.target;
                dialog.cancel();
                documentReaderActivity.finish();
                // The event is posted after finish() and carries the activity's document item, so
                // listeners receive it as the reader closes.
                EventBus.instance.post(new ItemHolder(documentReaderActivity.documentItem));
                return;
            case 4:
                MoreFragment moreFragment = (MoreFragment) this.target;
                if (!moreFragment.isFinishing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // The clicked index is stored as the start screen first. Only afterwards is the
                // row description reread from the view model, so it is fetched after the new value
                // is saved.
                settingsFragment.getViewModel().settingsRepository.setStartActivity(which);
                settingsFragment.getBinding().sectionGeneral.itemStartScreen.setDescription(settingsFragment.getString(settingsFragment.getViewModel().defaultTitle()));
                dialog.dismiss();
                return;
        }
    }

    public DialogActionListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
