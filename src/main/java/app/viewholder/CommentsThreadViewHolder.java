/*
 * Binds the comments-thread dialog layout, whose root view is itself the CommentsThreadView, so
 * bind casts the root once and stores it in both fields. inflate creates the view without
 * attaching it, adds it to the parent when asked, and then binds it.
 */
package app.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

/**
 * View binding whose root and secondThread are both CommentsThreadView references.
 */
public final class CommentsThreadViewHolder implements ViewBinding {
    public final CommentsThreadView root;

    public final CommentsThreadView secondThread;

    public CommentsThreadViewHolder(CommentsThreadView commentsThreadView, CommentsThreadView commentsThreadView2) {
        this.root = commentsThreadView;
        this.secondThread = commentsThreadView2;
    }

    public static CommentsThreadViewHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the inflated view rather than the parent, and
        // bind relies on that.
        View root = inflater.inflate(R.layout.dialog_fragment_comments_thread, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CommentsThreadViewHolder bind(View rootView) {
        // Throws ClassCastException if the layout's root is not a CommentsThreadView.
        CommentsThreadView thread = (CommentsThreadView) rootView;
        return new CommentsThreadViewHolder(thread, thread);
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
