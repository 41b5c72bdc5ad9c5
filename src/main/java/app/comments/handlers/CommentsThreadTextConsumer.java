/*
 * Handles text results for a comment-thread view, choosing the path by kind. Kind 0 treats the
 * value as an error, hides the progress message and shows its localized message in a long toast.
 * Other kinds show the given string through the activity behind the view's context. They then
 * record a comment content view in analytics, labelled with the article's display name.
 */
package app.comments.handlers;

import android.widget.Toast;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.analytics2.AnalyticsTracker;
import app.di3.PressReaderApp;
import app.messages.Messages;
import app.navigation.Navigator;
import io.reactivex.functions.Consumer;

public final class CommentsThreadTextConsumer implements Consumer {

    public final int kind;

    public final BaseCommentsThreadView view;

    public CommentsThreadTextConsumer(BaseCommentsThreadView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                BaseCommentsThreadView view = this.view;
                Throwable error = (Throwable) value;
                view.progressMessage.setVisibility(8);
                Toast.makeText(view.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                BaseCommentsThreadView view2 = this.view;
                String message = (String) value;
                int defaultFlags = BaseCommentsThreadView.defaultFlags;
                // The activity is resolved from the view's context so the message appears in the
                // screen that hosts this view.
                Messages.show(Navigator.getActivity(view2.getContext()), message);
                PressReaderApp.getInstance().analyticsTracker.trackContentView(AnalyticsTracker.ContentType.Comment, view2.article.getDisplayName());
                return;
            }
        }
    }
}
