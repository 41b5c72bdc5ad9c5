package common;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import adapter.StorageAdapter;
import app.observers.MultiActionClickListener;
import app.settings.SettingsFragment;
import app.storage.StorageFileInfo;
import com.evsanor.ledevoirandroid.R;
import devicemanagement.ActionClickListener;

/**
 * Storage chooser row tap: with issues in the library the user is asked whether to move them to
 * the chosen folder; otherwise the folder applies at once.
 */
public final class AdapterItemClickListener implements DialogInterface.OnClickListener {
    public final StorageAdapter adapter;
    public final SettingsFragment fragment;

    public AdapterItemClickListener(StorageAdapter adapter, SettingsFragment fragment, int kind) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Object item = adapter.getItem(which).tag;
        if (!(item instanceof StorageFileInfo)) {
            return;
        }
        StorageFileInfo info = (StorageFileInfo) item;
        // The default storage is stored as no folder at all.
        File file = info.flagged ? null : info.file;
        if (!fragment.getViewModel().settingsRepository.isLibraryEmpty()) {
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.data_storage_path);
            builder.setMessage(fragment.getString(R.string.do_you_want_move_files) + "\n" + info.title);
            builder.setPositiveButton(R.string.btn_yes, new ActionClickListener(fragment, file, 1));
            builder.setNegativeButton(R.string.btn_no, new MultiActionClickListener(fragment, file, 5));
            builder.create().show();
            return;
        }
        fragment.getViewModel().setStoragePath(file);
        fragment.updateStoragePathSummary();
    }
}
