/*
 * Handles dialog clicks for the settings fragment, with the behaviour fixed by the action code
 * passed in at construction. Code 0 wipes the stored settings. Any other code treats the clicked
 * index as the new postpone-sleep choice. Both paths dismiss the dialog after the repository is
 * updated.
 */
package app.settings;

import android.content.DialogInterface;

import jp.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingsFragment owner;

    public DialogClickListener(SettingsFragment owner, int i) {
        this.action = i;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                SettingsFragment owner = this.owner;
                SettingsFragment.Companion companion = SettingsFragment.Companion_instance;
                Intrinsics.f(owner, "this$0");
                owner.getViewModel().settingsRepository.clearSettings();
                dialogInterface.dismiss();
                return;
            default:
                SettingsFragment owner2 = this.owner;
                SettingsFragment.Companion companion2 = SettingsFragment.Companion_instance;
                Intrinsics.f(owner2, "this$0");
                // The click index is stored as is, so the dialog's item order must match the
                // repository's index order.
                owner2.getViewModel().settingsRepository.setPostponeSleepIndex(i);
                // The name is read back after the write, so the row shows the label for the index
                // that was just stored.
                owner2.getBinding().sectionReading.itemSleep.setDescription(owner2.getViewModel().settingsRepository.getPostponeSleepName());
                dialogInterface.dismiss();
                return;
        }
    }
}
