/*
 * Dialog button handler that dismisses the dialog, then asks the owning NewspaperItemClickHandler
 * to open the issue again with the captured context and autoDownload flag. Unlike
 * AutoDownloadPromptListener, it writes no preference, and it ignores which button was pressed.
 */
package app.download;

import android.content.Context;
import android.content.DialogInterface;

import jp.Intrinsics;

public final class RetryDownloadClickListener implements DialogInterface.OnClickListener {
    public final NewspaperItemClickHandler owner;
    public final Context context;
    public final boolean autoDownload;

    public RetryDownloadClickListener(NewspaperItemClickHandler newspaperItemClickHandler, Context context, boolean autoDownload) {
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
        newspaperItemClickHandler.openIssue(context, autoDownload);
    }
}
