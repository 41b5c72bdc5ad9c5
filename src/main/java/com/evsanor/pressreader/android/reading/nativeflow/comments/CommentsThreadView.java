/*
 * Concrete thread screen that lists comments in a RecyclerView, with a toolbar title, a post
 * button and a back control. It reports to a Listener when login is needed, when the screen should
 * close, and when the article's comment data changed. Its handleThreadMessage runs the base
 * handling first, then handles reply, edit, post-finished and button-state codes by flipping to or
 * from the editor. On detach it drops the listener and disposes every subscription. backAction
 * steps back from the editor to the list, or dismisses the screen.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.flow.ReactiveHandler;
import app.api.VoteApi;
import app.callbacks.DialogClickDispatcher;
import app.collections2.CommentThreadAdapter;
import app.di3.PressReaderApp;
import app.discussion.Comment;
import app.drm.ArticleJson;
import app.issue2.Article;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CommentsThreadView extends BaseCommentsThreadView {
    public static final int INIT_MARKER = 0;


    public interface Listener {
        void onLoginRequired();

        void dismiss();

        void onArticleUpdated(Article a);
    }
    public Listener listener;

    public final RecyclerViewEx commentsList;
    public View dialogBack;

    /**
     * super has already inflated article_comments_layout, so these lookups find their views. When
     * updateHeader runs at the end, thread is still null, so only the button is set.
     */
    public CommentsThreadView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);

        findViewById(com.appboy.ui.R.id.content);

        commentsList = findViewById(R.id.scroll_container);
        commentsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        titleView = findViewById(R.id.toolbar_title);

        addCommentView = findViewById(R.id.add_comment_view);

        postButton = findViewById(R.id.add_comment);
        postButton.setOnClickListener(new DialogClickDispatcher(this, 17));

        dialogBack = findViewById(R.id.dialog_back);

        dialogBack.setOnClickListener(new com.appboy.ui.inappmessage.d_2(this, 24));

        updateHeader();

    }

    @Override
    public int getContentView() {
        return R.layout.article_comments_layout;
    }

    /**
     * Expects both the adapter and the base thread to be set already, since each receives the new
     * service.
     */
    @Override
    public void setService(Service newService) {
        super.setService(newService);
        adapter.service = newService;
    }


    public void setListener(Listener l) {
        this.listener = l;
    }


    /**
     * Ignores positions outside the adapter. For example, position 5 with three items changes
     * nothing, and neither does -1.
     */
    @Override
    public final void updateComment(CommentThreadAdapter.VoteAction info) {
        RecyclerView.Adapter commentsAdapter = commentsList.getAdapter();

        int pos = info.position;
        if (commentsAdapter != null && pos >= 0 && commentsAdapter.getItemCount() > pos) {
            commentsAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public final void prepareForLoad() {
        addCommentView.handler = handler;
    }

    @Override
    public final void refreshAll() {
        commentsList.getAdapter().notifyDataSetChanged();
        listener.onArticleUpdated(article);
        updateHeader();
    }

    @Override
    public final void bindComment() {
        addCommentView.setCommentsThread(thread);
        // With no posts, the editor opens at once and the back control is hidden. It is shown
        // again when a post completes.
        if (thread.countPosts() == 0) {
            openNewComment();
            dialogBack.setVisibility(View.GONE);
        }

        updateHeader();
        commentsList.setVisibility(View.VISIBLE);
        commentsList.setAdapter(adapter);

        // scrolls to the requested comment, or to the top when it is not found
        commentsList.scrollToPosition(thread.findPosition(commentId) + 1);
    }

    @Override
    public final boolean handleThreadMessage(Message msg) {
        if (super.handleThreadMessage(msg)) {
            return true;
        }
        switch (msg.what) {
            case 100000:
                // arg1 carries the vote value. The request goes to the router's default service
                // rather than this view's service, and the refresh is posted before the request is
                // sent.
                int next = msg.arg1;
                refreshAsync();

                VoteApi.vote(PressReaderApp.getInstance().getRouter().getDefaultService(), thread.articleId, next)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new com.appboy.ui.inappmessage.a_2(this, 10), new ReactiveHandler(this, 5));
                break;
            case 100003:
                // A reply starts the editor from a reset state tied to the given comment. The edit
                // case below instead loads the comment's existing content.
                Comment comment = (Comment) msg.obj;
                addCommentView.resetComment(comment);
                showAddComment();
                break;
            case 100004:
                Comment editedComment = (Comment) msg.obj;
                addCommentView.loadComment(editedComment);
                showAddComment();
                break;
            case 200001:
                // Restores the back control that bindComment may have hidden, then returns to the
                // list. The article's count is updated before the listener is told, so the
                // listener sees the new total.
                dialogBack.setVisibility(View.VISIBLE);
                showThread();
                commentsList.getAdapter().notifyDataSetChanged();
                article.commentCount = thread.postsCount;
                listener.onArticleUpdated(article);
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

    public final void openNewComment() {
        // Without full access for the current service, only the login callback runs and the editor
        // stays closed.
        if (!ArticleJson.hasFullAccess(service)) {
            listener.onLoginRequired();
        } else {
            addCommentView.resetComment(null);
            showAddComment();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The listener and the adapter's handler are cleared, and subscriptions are disposed
        // before the superclass detaches.
        this.listener = null;
        if (adapter != null) {
            adapter.handler = null;
        }
        disposables.dispose();
        super.onDetachedFromWindow();
    }

    public Runnable backAction = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showThread();
                //hide keyboard
                final boolean cancelAction = viewSwitcher.getDisplayedChild() == 0;
                if (cancelAction) {
                    InputMethodManager imm = (InputMethodManager) PressReaderApp.getInstance().applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentsList.getWindowToken(), 0);
                }
            } else {
                // From the list itself, back closes the whole screen through the listener.
                listener.dismiss();
            }
        }
    };

}
