/*
 * Dialog button handler that dismisses the dialog and starts fetchIssueThen on the owning handler,
 * passing the theme-wrapped context, the service and a fixed false flag. Its completion is a new
 * ThumbnailRetryTask, which reopens the issue with the plain context and the captured
 * autoDownload. It behaves the same as WrappedDownloadAltListener, whose callback does the same
 * work.
 */
package app.download;

import android.content.Context;
import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import jp.Intrinsics;
import androidx.appcompat.view.ContextThemeWrapper;

public final class WrappedDownloadDeclineListener implements DialogInterface.OnClickListener {
    public final NewspaperItemClickHandler owner;
    public final ContextThemeWrapper wrappedContext;
    public final Service service;
    public final Context context;
    public final boolean autoDownload;

    public WrappedDownloadDeclineListener(NewspaperItemClickHandler newspaperItemClickHandler, ContextThemeWrapper wrappedContext, Service service, Context context, boolean autoDownload) {
        this.owner = newspaperItemClickHandler;
        this.wrappedContext = wrappedContext;
        this.service = service;
        this.context = context;
        this.autoDownload = autoDownload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NewspaperItemClickHandler newspaperItemClickHandler = this.owner;
        ContextThemeWrapper wrappedContext = this.wrappedContext;
        Service service = this.service;
        Context context = this.context;
        boolean autoDownload = this.autoDownload;
        Intrinsics.f(newspaperItemClickHandler, "this$0");
        Intrinsics.f(wrappedContext, "$wrappedContext");
        Intrinsics.f(context, "$context");
        dialogInterface.dismiss();
        // The fetch runs against wrappedContext, while the reopen after completion uses the
        // unwrapped context.
        newspaperItemClickHandler.fetchIssueThen(wrappedContext, service, false, new ThumbnailRetryTask(newspaperItemClickHandler, context, autoDownload));
    }
}
