/*
 * Handles errors from add-comment work, choosing the path by the kind fixed at construction. Kind
 * 0 logs the throwable and hides the upload progress indicator. Any other kind logs it and then
 * posts two messages to the view's handler: an empty message with one code, then a message with
 * another code that carries the throwable.
 */
package app.comments.handlers;

import android.os.Message;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import java.util.Objects;

import logging.Logger;
import io.reactivex.functions.Consumer;

public final class AddCommentResultConsumer implements Consumer {
    public final int kind;
    public final AddCommentView view;

    public AddCommentResultConsumer(AddCommentView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                AddCommentView view = this.view;
                Throwable exception = (Throwable) value;
                int defaultFlags = AddCommentView.DEFAULT_FLAGS;
                // Throws NullPointerException for a null view before anything is logged.
                Objects.requireNonNull(view);
                Logger.log(exception);
                view.uploadProgress.setVisibility(8);
                return;
            }
            default: {
                AddCommentView view2 = this.view;
                Throwable exception = (Throwable) value;
                int defaultFlags2 = AddCommentView.DEFAULT_FLAGS;
                Objects.requireNonNull(view2);
                Logger.log(exception);
                view2.handler.sendEmptyMessage(200005);
                // The throwable travels as the message's obj, so the handler can read the error
                // itself from the message.
                Message message = new Message();
                message.what = 500001;
                message.obj = exception;
                view2.handler.sendMessage(message);
                return;
            }
        }
    }
}
