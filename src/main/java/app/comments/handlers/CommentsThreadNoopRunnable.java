/*
 * Provides an RxJava action whose run does nothing for any kind. Two shared instances, for kinds 0
 * and 1, are offered, so callers can use these instead of creating new ones.
 */
package app.comments.handlers;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import io.reactivex.functions.Action;

public final class CommentsThreadNoopRunnable implements Action {
    public static final CommentsThreadNoopRunnable ZERO_INSTANCE = new CommentsThreadNoopRunnable(0);

    public static final CommentsThreadNoopRunnable ONE_INSTANCE = new CommentsThreadNoopRunnable(1);

    public final int kind;

    public CommentsThreadNoopRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Neither branch changes any state; kind 0 only reads a static value before returning.
        switch (kind) {
            case 0: {
                int defaultFlags = BaseCommentsThreadView.defaultFlags;
                return;
            }
            default:
                return;
        }
    }
}
