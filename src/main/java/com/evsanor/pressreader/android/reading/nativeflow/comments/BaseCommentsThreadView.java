/*
 * Abstract FrameLayout base for a comment-thread screen. It inflates the subclass layout, loads
 * the thread through the ArticleCommentsLoader, and turns user actions that arrive as Handler
 * messages into repository calls and dialogs. load stores the service, article and comment id,
 * calls prepareForLoad, then subscribes to getCommentsThread, with results delivered on the main
 * thread. Each message posted to handler reaches handleThreadMessage. Subclasses call the base
 * version first and handle any code it returns false for. A ViewFlipper switches between the
 * thread and an AddCommentView, and updateHeader derives the title and post button from whichever
 * child is shown.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import app.authorization.ui.DialogDismissClick;
import bus.EventBus;
import app.collections2.CommentThreadAdapter;
import app.connection.DialogActionListener;
import app.di3.PressReaderApp;
import app.discussion.Attachment;
import app.discussion.Comment;
import app.discussion.CommentThread;
import app.display.AppUtils;
import app.event.ServicePair;
import app.comments.handlers.MultiCaseConsumer;
import app.comments.handlers.CommentsThreadResultConsumer;
import app.comments.handlers.CommentsThreadTextConsumer;
import app.comments.handlers.CommentsThreadServiceConsumer;
import app.comments.handlers.CommentActionConsumer;
import app.issue2.Article;
import app.issue2.TaskCallback;
import app.observers.DismissDialogListener;
import app.offline.ArticleCommentsLoader;
import app.radio.DialogClickListener;
import app.catalog.ActionCallback;
import app.vote.ArticleVote;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseCommentsThreadView
        extends FrameLayout {

    public static final int defaultFlags = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Collects every subscription this class and its subclasses make, so one dispose call cancels
     * them all. The subclasses dispose it on detach or release.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public Service service;
    public Article article;
    /**
     * Stays null until a loaded thread is assigned, so updateHeader checks it. setService and the
     * vote and sharing requests dereference it without a check.
     */
    public CommentThread thread;
    public String commentId;
    public ArticleCommentsLoader repository;

    public CommentThreadAdapter adapter;

    public ProgressDialog progressDialog;
    public View progressMessage;
    public ViewFlipper viewSwitcher;
    public Handler handler;

    /**
     * CommentsThreadView assigns these in its constructor, and updateHeader and
     * confirmDiscardChanges read them.
     */
    public AddCommentView addCommentView;

    public Animation slideRightIn, slideRightOut, slideLeftIn, slideLeftOut;

    public TextView titleView;

    public TextView postButton;

    /**
     * The repository is fetched before inflation. inflate calls the abstract getContentView while
     * the subclass constructor body has not yet run, so that method must not depend on subclass
     * fields.
     */
    public BaseCommentsThreadView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
        repository = PressReaderApp.getInstance().componentRegistry.articleCommentsLoader.get();
        LayoutInflater.from(context).inflate(getContentView(), this);
        progressMessage = findViewById(R.id.progressMessage);
        viewSwitcher = findViewById(R.id.comments__view_switcher);
        // The no-argument Handler binds to the looper of the thread running this constructor.
        // handleMessage dispatches to the subclass override of handleThreadMessage.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                handleThreadMessage(msg);
                super.handleMessage(msg);
            }
        };

        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);

        // Both bus streams are observed on the main thread, so their consumers can touch views
        // directly. Both are added to disposables so they stop with the view.
        disposables.add(EventBus.instance.observe(ArticleVote.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommentsThreadServiceConsumer(this, 0)));
        disposables.add(EventBus.instance.observe(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiCaseConsumer(this, 0)));
    }

    public abstract int getContentView();

    public abstract void updateComment(CommentThreadAdapter.VoteAction info);

    public abstract void refreshAll();

    /**
     * Requires thread to be non-null, because the service is copied into the loaded thread as
     * well.
     */
    public void setService(Service newService) {
        service = newService;
        thread.service = newService;
    }

    /**
     * The fields are set before prepareForLoad, so the subclass hook already sees them. The first
     * consumer receives the loaded thread and the second receives failures, both on the main
     * thread.
     */
    public final void load(Service service, Article article, String commentId) {
        this.service = service;
        this.article = article;
        this.commentId = commentId;

        prepareForLoad();

        disposables.add(repository.getCommentsThread(service, article)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommentsThreadResultConsumer(this, 0), new CommentsThreadTextConsumer(this, 0)));
    }

    public abstract void prepareForLoad();
    public abstract void bindComment();

    /**
     * Returns true when the code was fully handled here, which makes subclass overrides return at
     * once. Codes 100009 and 500001 show a dialog and still return false, so they continue into
     * the subclass switch.
     */
    public boolean handleThreadMessage(Message msg) {
        switch (msg.what) {
            case 100001:
                CommentThreadAdapter.VoteAction info = (CommentThreadAdapter.VoteAction) msg.obj;
                // The refresh is posted before the vote request is sent, so the list repaints on
                // the next looper turn without waiting for the network. The request needs a loaded
                // thread for its issueId.
                refreshAsync();

                disposables.add(repository.voteForPost(
                        service,
                        thread.issueId,
                        info
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommentActionConsumer(this, info, 0), new CommentsThreadResultConsumer(this, 1)));
                return true;
            case 100002:
                CommentThreadAdapter.VoteAction voteAction = (CommentThreadAdapter.VoteAction) msg.obj;
                // Nothing is sent until the user confirms. The positive button hands the original
                // vote action to the listener, and the negative one only dismisses.
                new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.dialogs_dlg_confirm_delete_comment)
                        .setNegativeButton(R.string.btn_no, DismissDialogListener.DISMISS_3)
                        .setPositiveButton(R.string.btn_yes, new DialogActionListener(this, voteAction, 5))
                        .show();
                return true;
            case 100005:
                Comment comment = (Comment) msg.obj;
                refreshAsync();

                // The access check is keyed by the thread's article id and by the comment's key
                // and author account number. Success and failure go to separate callbacks on the
                // main thread.
                disposables.add(repository.checkAccessForEmailSharing(
                        service,
                        thread.articleId,
                        comment.commentKey,
                        comment.userAccountNumber
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ActionCallback(this, comment, 18), new TaskCallback(this, 9)));
                return true;
            case 100008:
                Comment copiedComment = (Comment) msg.obj;
                Context appContext = PressReaderApp.getInstance().applicationContext;
                // Copies the comment's raw text rather than rendered text, using the application
                // context so the copy does not depend on this view's context.
                AppUtils.copyToClipboard(appContext, "", copiedComment.rawText, appContext.getString(R.string.comment_url_copied_to_clipboard));
                return true;
            case 100009:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                Comment commentRep = (Comment) msg.obj;
                // The array order fixes the index the dialog passes to the listener when an item
                // is tapped: spam is 0, unlawful 1, harassment 2, indecent 3 and irrelevant 4.
                builder.setTitle(R.string.report_reason).setItems(new CharSequence[]{
                        getString2(R.string.report_spam),
                        getString2(R.string.report_unlawful),
                        getString2(R.string.report_harassment),
                        getString2(R.string.report_indecent),
                        getString2(R.string.report_irrelevant)
                }, new DialogActionListener(this, commentRep, 4));
                builder.setNegativeButton(R.string.btn_cancel, DialogDismissClick.DISMISS_TYPE_1);
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case 200004:
                refreshAsync();
                return true;
            case 200005:
                dismissProgressDialog();
                return true;
            case 500001:
                Exception error = (Exception) msg.obj;
                PressReaderApp.getInstance().getLicense()
                        .buildSimpleAlert(getContext(), getContext().getString(R.string.error_dialog_title), error.getMessage())
                        .show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Resolves through the application context's resources rather than this view's context.
     */
    public final String getString2(int resId) {
        return PressReaderApp.getInstance().applicationContext.getResources().getString(resId);
    }

    /**
     * The field is cleared even when the dialog was already hidden, so repeated calls do nothing
     * and a new dialog can be assigned later.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * showNext moves one child forward, so the layout must place the editor directly after the
     * thread. The left-slide animations are set first so that this flip uses them.
     */
    public final void showAddComment() {

        viewSwitcher.setInAnimation(slideLeftIn);
        viewSwitcher.setOutAnimation(slideLeftOut);
        viewSwitcher.showNext();
        updateHeader();
    }

    /**
     * ViewFlipper wraps around, so calling showPrevious while child 0 is shown jumps to the last
     * child. Callers check getDisplayedChild first.
     */
    public final void showThread() {
        viewSwitcher.setInAnimation(slideRightIn);
        viewSwitcher.setOutAnimation(slideRightOut);
        viewSwitcher.showPrevious();
        updateHeader();
    }

    /**
     * In the editor, the post button is enabled only while the text is non-empty: with empty text
     * it is disabled, and once a character is typed it is enabled. On the thread side, the title
     * takes postsCount as its format argument and the button is always enabled.
     */
    public final void updateHeader() {
        Resources resources = PressReaderApp.getInstance().applicationContext.getResources();

        if (isAddCommentShown()) {
            titleView.setText(R.string.new_comment);
            postButton.setText(resources.getString(R.string.comment_post).toUpperCase());
            postButton.setEnabled(!TextUtils.isEmpty(addCommentView.commentText.getText().toString()));
        } else {
            if (thread != null) {
                titleView.setText(resources.getString(R.string.article_comments, thread.postsCount));
            }

            postButton.setText(resources.getString(R.string.new_comment).toUpperCase());
            postButton.setEnabled(true);
        }
    }

    public final boolean isAddCommentShown() {
        // Tests the type of the shown child rather than its index, so the answer holds whatever
        // the editor's position in the flipper.
        return viewSwitcher.getCurrentView() instanceof AddCommentView;
    }

    public final void refreshAsync() {
        // Posting defers refreshAll to a later turn of the handler's looper, after the current
        // message or callback has finished.
        handler.post(this::refreshAll);
    }

    /**
     * Returns true when a discard confirmation was shown, and the caller must then not proceed
     * itself. call runs only if the user taps yes. When nothing changed, the method returns false
     * and does not run call.
     */
    public final boolean confirmDiscardChanges(Runnable call) {
        boolean cancelAction = false;
        if (viewSwitcher.getCurrentView() instanceof AddCommentView) {
            AddCommentView addCommentView = ((AddCommentView) viewSwitcher.getCurrentView());

            boolean isEdited;
            if (addCommentView.editing) {
                Comment initialComment = addCommentView.parentComment;

                // For an edit, any change to the text counts as an edit before attachments are
                // compared.
                if (!initialComment.rawText.equals(addCommentView.commentText.getText().toString())) {
                    isEdited = true;
                } else {
                    // attachments count as changed when one was added or the count differs
                    boolean hasNew = false;
                    if (addCommentView.parentComment != null) {
                        for (Attachment a : addCommentView.attachments) {
                            boolean isNew = true;
                            Comment c = addCommentView.parentComment;
                            String objectId = a.objectId;
                            if (c.artifacts != null) {
                                for (Attachment x : c.artifacts) {
                                    if (x.objectId.equals(objectId)) {
                                        isNew = false;
                                        break;
                                    }
                                }
                            }

                            if (isNew) {
                                hasNew = true;
                                break;
                            }
                        }
                        // Catches removals that the id check misses. For example, if the original
                        // has attachments A and B and the editor now holds only A, no id is new
                        // but 1 differs from 2, so the comment counts as edited.
                        hasNew |= addCommentView.attachments.size() !=
                                (addCommentView.parentComment.artifacts == null ?
                                        0 : addCommentView.parentComment.artifacts.size());
                    } else {
                        hasNew = !addCommentView.attachments.isEmpty();
                    }
                    isEdited = hasNew;
                }
            } else {
                // A new comment counts as edited as soon as it has any text or any attachment.
                isEdited = !addCommentView.commentText.getText().toString().isEmpty()
                        || !addCommentView.attachments.isEmpty();
            }

            if (isEdited) {
                new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.dialogs_dlg_discard_changes)
                        .setNegativeButton(R.string.btn_no, DismissDialogListener.DISMISS_3)
                        .setPositiveButton(R.string.btn_yes, new DialogClickListener(call, 1))
                        .show();
                cancelAction = true;
            }
        }
        return cancelAction;
    }
}
