/*
 * Zero-argument callback that reopens the issue through the captured handler, with the captured
 * context and autoDownload flag, and returns Unit. WrappedDownloadAltListener passes it to
 * fetchIssueThen as the completion step.
 */
package app.download;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ThumbnailRetryJob extends Lambda implements Function0 {
    public final NewspaperItemClickHandler owner;
    public final Context context;
    public final boolean autoDownload;

    public ThumbnailRetryJob(NewspaperItemClickHandler newspaperItemClickHandler, Context context, boolean autoDownload) {
        super(0);
        this.owner = newspaperItemClickHandler;
        this.context = context;
        this.autoDownload = autoDownload;
    }

    @Override
    public final Object invoke() {
        owner.openIssue(this.context, this.autoDownload);
        return Unit.INSTANCE;
    }
}
