/*
 * Variant of the thread screen that renders comments inline into a LinearLayout, building each row
 * with the shared adapter's holders instead of a RecyclerView. Replies and edits are delegated to
 * the host, which the code casts to AddCommentListener. Posting replaces the thread, strips
 * overlaid editors and rebuilds the list. Cleanup goes through release, which disposes both
 * subscription sets.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth2.ErrorConsumer;
import app.callbacks.ClickDispatcher;
import app.collections2.CommentThreadAdapter;
import app.discussion.Comment;
import app.discussion.CommentThread;
import app.imageloading.ImageLoaderModule;
import app.issue2.TaskCallback;
import app.payment.ActionConsumer;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.AddCommentListener;
import com.evsanor.pressreader.android.view.AvatarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

public class RawCommentsThreadView extends BaseCommentsThreadView {

    public static final int defaultFlags3 = 0;

    /**
     * Holds only the asynchronous list rebuilds started by loadComments, kept apart from the base
     * subscriptions. Both sets are disposed together in release.
     */
    public CompositeDisposable commentDisposables = new CompositeDisposable();

    /**
     * Declares no members, but the code casts host to AddCommentListener, so any host passed in
     * must be one.
     */
    public interface Host {
    }

    public TextView titleView2;
    public LinearLayout commentsContainer;

    public Host host;
    public final Service authorService;
    public AvatarView avatarView;

    public RawCommentsThreadView(Context context,
                                 AttributeSet attrs,
                                 Host host,
                                 Service authorService) {
        super(context, attrs);

        titleView2 = findViewById(R.id.raw_comments_title);

        commentsContainer = findViewById(R.id.comments_list);

        this.host = host;
        this.avatarView = findViewById(R.id.avatar);
        this.authorService = authorService;

        // The avatar is labelled with the service label, or with altName when the label is empty.
        // A null authorService leaves the avatar unset.
        if (authorService != null) {
            String title = TextUtils.isEmpty(authorService.label) ? authorService.altName : authorService.label;
            avatarView.setAvatar(title, authorService.category);
        }

        findViewById(R.id.write_comment).setOnClickListener(new ClickDispatcher(this, 16));
    }

    @Override
    public int getContentView() {
        return R.layout.article_comments_layout_raw;
    }

    /**
     * VoteAction positions are one higher than container indexes: position 3 rebuilds child 2 from
     * post 2. A fresh holder is created and bound, then swapped in at the same index.
     */
    @Override
    public final void updateComment(CommentThreadAdapter.VoteAction info) {
        int pos = info.position - 1;

        CommentThreadAdapter.CommentHolder holder = (CommentThreadAdapter.CommentHolder) adapter.onCreateViewHolder(commentsContainer, 0);
        bindComment(pos, holder);

        commentsContainer.removeViewAt(pos);
        commentsContainer.addView(holder.itemView, pos);
    }

    @Override
    public final void prepareForLoad() {
    }

    /**
     * Rebuilds the inline list and asks the host's details view to refresh its comment display as
     * well.
     */
    @Override
    public final void refreshAll() {
        loadComments();
        ((AddCommentListener) host).detailsView.updateComments();
    }

    @Override
    public final void bindComment() {
        LinearLayout commentsView = findViewById(R.id.comments_view);
        commentsView.setVisibility(VISIBLE);
        loadComments();
    }

    @Override
    public final boolean handleThreadMessage(Message msg) {
        if (super.handleThreadMessage(msg)) {
            return true;
        }
        switch (msg.what) {
            // Replies and edits open in an editor owned by the host. The message code is passed
            // along so the host can tell the two cases apart.
            case 100003:
                Comment comment = (Comment) msg.obj;
                ((AddCommentListener) host).showCommentEditor(comment, 100003);
                break;
            case 100004:
                Comment editedComment = (Comment) msg.obj;
                ((AddCommentListener) host).showCommentEditor(editedComment, 100004);
                break;
            case 200001:
                // The posted comment's thread; the editors laid over the thread view go.
                thread = (CommentThread) msg.obj;
                // Child 0 is kept and every later child is removed.
                removeViews(1, getChildCount() - 1);
                LinearLayout commentsView = findViewById(R.id.comments_view);
                commentsView.setVisibility(VISIBLE);
                loadComments();
                article.commentCount = thread.postsCount;
                AddCommentListener listener = (AddCommentListener) host;
                listener.detailsView.updateComments();
                break;
            case 200002:
                postButton.setEnabled(true);
                break;
            case 200003:
                postButton.setEnabled(false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * pos must not be negative. A pos at or past the post count leaves the holder unbound: with
     * two posts, pos 2 binds nothing.
     */
    public final void bindComment(int pos, CommentThreadAdapter.BaseCommentHolder holder) {
        Comment comment = null;
        if (pos < thread.posts.size()) {
            comment = thread.posts.get(pos);
        }

        if (comment != null) {
            holder.bind(pos, comment, handler, authorService);
        }
    }


    /**
     * Takes the editor child in the flipper back to the thread. Otherwise the overlays stacked on
     * child 0 are removed and the host is told.
     */
    public Runnable backAction = () -> {
        if (viewSwitcher.getDisplayedChild() > 0) {
            showThread();
        } else {
            // The editor laid over the thread goes, as when a comment is posted.
            removeViews(1, getChildCount() - 1);
            AddCommentListener listener = (AddCommentListener) host;
            listener.detailsView.updateComments();
        }
    };

    /**
     * Once disposed, a CompositeDisposable also disposes anything added later, so loads started
     * after release are cancelled immediately.
     */
    public final void release() {
        if (adapter != null) {
            adapter.handler = null;
        }
        disposables.dispose();
        commentDisposables.dispose();
        ImageLoaderModule.clearView(getContext(), avatarView);
    }

    public final void loadComments() {
        int commentsCount = thread.postsCount;
        // The title is hidden when there are no posts, and its text is set either way. The
        // container is cleared synchronously, before the asynchronous work is subscribed on the io
        // scheduler, and results are observed on the main thread.
        titleView2.setVisibility(commentsCount > 0 ? VISIBLE : GONE);
        titleView2.setText(getResources().getString(R.string.article_comments, commentsCount));
        commentsContainer.removeAllViews();
        commentDisposables.add(new ObservableCreate<>(new TaskCallback(this, 20))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionConsumer(this, 9), ErrorConsumer.GENERIC_ERROR_HANDLER));
    }

}
