/*
 * Dialog button handler that dismisses the dialog and passes the captured context, service,
 * autoDownload flag and completion callback unchanged to the handler's fetchIssueThen. The Wrapped
 * download listeners follow the same pattern, but they fix the flag and build their own completion
 * instead of taking one in.
 */
package app.download;

import android.content.Context;
import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function0;

import jp.Intrinsics;

public final class ServiceCompletionListener implements DialogInterface.OnClickListener {
    public final NewspaperItemClickHandler owner;
    public final Context context;
    public final Service service;
    public final boolean autoDownload;
    /**
     * Supplied by whoever creates the listener and handed to fetchIssueThen; this class never
     * invokes it itself.
     */
    public final Function0 completion;

    public ServiceCompletionListener(NewspaperItemClickHandler newspaperItemClickHandler, Context context, Service service, boolean autoDownload, Function0 function0) {
        this.owner = newspaperItemClickHandler;
        this.context = context;
        this.service = service;
        this.autoDownload = autoDownload;
        this.completion = function0;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intrinsics.f(this.owner, "this$0");
        Intrinsics.f(this.context, "$context");
        Intrinsics.f(this.service, "$service");
        Intrinsics.f(this.completion, "$completion");
        dialogInterface.dismiss();
        this.owner.fetchIssueThen(this.context, this.service, this.autoDownload, this.completion);
    }
}
