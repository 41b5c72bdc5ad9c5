package app.viewholder;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

/**
 * View binding whose root and commentsThread are both CommentsThreadView references.
 */
public final class CommentsThreadViewHolder implements ViewBinding {
    public final CommentsThreadView root;

    public final CommentsThreadView commentsThread;

    public CommentsThreadViewHolder(CommentsThreadView commentsThreadView, CommentsThreadView commentsThreadView2) {
        this.root = commentsThreadView;
        this.commentsThread = commentsThreadView2;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
