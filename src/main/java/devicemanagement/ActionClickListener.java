/*
 * Handles a dialog's positive-button click in one of two ways, chosen by kind: kind 0 treats the
 * fragment as a DeviceManagementFragment and the payload as the device to deauthorize, and any
 * other value treats them as a SettingsFragment and the new storage folder. The caller must pair
 * kind with a matching fragment and payload, since both are cast without checks and a mismatch
 * throws ClassCastException. Each branch dismisses the dialog once its work has been started.
 */
package devicemanagement;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.reading.fragments.BaseDialogFragment;
import app.settings.MoveNewspaperCoroutine;
import app.settings.SettingsAllViewModel;
import app.settings.SettingsFragment;

import java.io.File;

import androidx.lifecycle.ViewModelKt;

import ui.account.UiAccountDevice;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    // 0 deactivates a device, anything else moves the storage path
    public final int kind;
    public final Fragment fragment;
    public final Object payload;

    public ActionClickListener(Fragment fragment, Object payload, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                DeviceManagementFragment fragment2 = (DeviceManagementFragment) this.fragment;
                UiAccountDevice uiAccountDevice = (UiAccountDevice) this.payload;
                jp.i_2.f(fragment2, "this$0");
                jp.i_2.f(uiAccountDevice, "$device");
                fragment2.showProgressDialog(null, true);
                // The fragment's arguments travel with the request because the deactivation job
                // reads a username from them.
                fragment2.handleEvent(new DeviceEvent.DeactivateRequest(uiAccountDevice.activationNumber, uiAccountDevice.clientNumber, fragment2.getArguments()));
                dialog.dismiss();
                return;
            }
            default: {
                SettingsFragment fragment3 = (SettingsFragment) this.fragment;
                File file = (File) this.payload;
                jp.i_2.f(fragment3, "this$0");
                // The path is saved and the summary refreshed at once, while moving the newspapers
                // runs afterwards on the IO dispatcher in the view model's scope rather than the
                // dialog's.
                fragment3.getViewModel().setStoragePath(file);
                fragment3.updateStoragePathSummary();
                SettingsAllViewModel viewModel = fragment3.getViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MoveNewspaperCoroutine(viewModel, file, null));
                dialog.dismiss();
                return;
            }
        }
    }
}
