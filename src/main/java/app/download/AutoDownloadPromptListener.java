/*
 * Handles a dialog button press. It dismisses the dialog, stores true under the
 * "autodownload_prompt_dont_show" key in the server config's preferences, then opens the issue
 * through the owning handler with the captured autoDownload flag. The button index is ignored, so
 * every button wired to this listener acts the same.
 */
package app.download;

import android.content.Context;
import android.content.DialogInterface;

import app.di3.PressReaderApp;
import app.flow.ReaderModule;

import jp.Intrinsics;

public final class AutoDownloadPromptListener implements DialogInterface.OnClickListener {
    public final NewspaperItemClickHandler owner;
    public final Context context;
    public final boolean autoDownload;

    public AutoDownloadPromptListener(NewspaperItemClickHandler newspaperItemClickHandler, Context context, boolean autoDownload) {
        this.owner = newspaperItemClickHandler;
        this.context = context;
        this.autoDownload = autoDownload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NewspaperItemClickHandler newspaperItemClickHandler = this.owner;
        Context context = this.context;
        boolean autoDownload = this.autoDownload;
        Intrinsics.f(newspaperItemClickHandler, "this$0");
        Intrinsics.f(context, "$context");
        dialogInterface.dismiss();
        // Written before openIssue runs, so anything openIssue reads from this preference already
        // sees true.
        ReaderModule.putBoolean(PressReaderApp.getInstance().getServerConfig().prefs, "autodownload_prompt_dont_show", true);
        newspaperItemClickHandler.openIssue(context, autoDownload);
    }
}
