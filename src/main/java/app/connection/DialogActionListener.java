/*
 * Handles dialog clicks by kind. These cover closing the connection error dialog, OrderHelper and
 * DeviceAuthorizer prompts, a flag-guarded dismiss, and posting an abuse report or a comment
 * deletion from a comments thread view. Kinds 0 to 3 consult the Holder in target, while kind 4
 * and the default run on every click. The two network kinds choose between a REST call and an
 * offline task by checking NetworkUtils.isConnected() at click time. They deliver results on the
 * main thread and register the observer in the view's CompositeDisposable, so disposing that
 * container drops any pending result.
 */
package app.connection;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.collections2.CommentThreadAdapter;
import app.api.ReportReasons;
import app.auth.DeviceAuthorizer;
import app.discussion.Comment;
import app.discussion.CommentThread;
import app.comments.handlers.CommentActionConsumer;
import app.comments.handlers.CommentsThreadNoopRunnable;
import app.comments.handlers.CommentsThreadResultConsumer;
import app.comments.handlers.CommentsThreadServiceConsumer;
import app.offline.ArticleCommentsLoader;
import app.offline.CommentSyncRunnable;
import app.offline.OfflineActionTask;
import app.feedback.FeedbackLauncher;
import app.json.JsonUtils;

import java.util.Locale;
import java.util.Objects;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableToSingle;
import io.reactivex.internal.operators.single.SingleFromCallable;

/**
 * Dialog click listener whose action is selected by {@code kind}; the flag-guarded
 * actions run at most once.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Along with owner, holds the objects the selected branch casts; in kinds 0 to 3 target is the
     * Holder.
     */
    public final Object target;
    public final Object owner;
    public final int kind;

    /**
     * Stores the first argument in target and the second in owner, so ConnectionErrorDialog's new
     * DialogActionListener(flag, this, 0) leaves the flag in target for case 0.
     */
    public DialogActionListener(Object owner, Object target, int kind) {
        this.kind = kind;
        this.target = owner;
        this.owner = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (kind) {
            case 0 -> {
                Holder flag = (Holder) target;
                DialogController dialog2 = (ConnectionErrorDialog) owner;
                jp.i_2.f(flag, "$flag");
                jp.i_2.f(dialog2, "this$0");
                Object value = flag.value;
                jp.i_2.e(value, "flag.value");
                // The flag is shared with the Retry button and the cancel listener, so Cancel
                // after Retry, or a second Cancel, does nothing; with a null dismissCallback the
                // dialog only closes.
                if (!(boolean) value) {
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    DialogController.DismissCallback dismissCallback = dialog2.dismissCallback;
                    if (dismissCallback != null) {
                        dismissCallback.onDismiss();
                    }
                }
            }
            case 1 -> {
                OrderHelper obj = (OrderHelper) owner;
                Holder flag = (Holder) target;
                Objects.requireNonNull(obj);
                if (!(boolean) flag.value) {
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    obj.notifyListener(false);
                }
            }
            // The authorization error's feedback button opens the feedback mail, once per flag.
            case 2 -> {
                // This cast compiles only because DeviceAuthorizer is a DialogController; its
                // context must also be an Activity, or the cast below throws ClassCastException.
                DialogController obj = (DeviceAuthorizer) owner;
                Holder flag = (Holder) target;
                Objects.requireNonNull(obj);
                if (!(boolean) flag.value) {
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    FeedbackLauncher.launch((Activity) obj.context, null);
                }
            }
            case 3 -> {
                Holder flag = (Holder) target;
                Activity activity = (Activity) owner;
                int i = BaseRenderView.defaultMode;
                // The flag is set even while the activity is finishing, but dismiss() is called
                // only when it is not.
                if (!(boolean) flag.value) {
                    flag.value = Boolean.TRUE;
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
            // Abuse report: id indexes ReportReasons.reasons and is sent as the action. When
            // offline, the same data is queued as an offline action instead.
            case 4 -> {
                BaseCommentsThreadView obj = (BaseCommentsThreadView) target;
                Comment comment = (Comment) owner;
                int i = BaseCommentsThreadView.defaultFlags;
                Objects.requireNonNull(obj);
                // The dialog closes before the report is sent, so the outcome reaches the view
                // only through the observer below.
                dialog.dismiss();
                CompositeDisposable disposables = obj.disposables;
                String commentId = comment.postId;

                ArticleCommentsLoader repo = obj.repository;
                Service service = obj.service;
                String articleId = obj.thread.articleId;

                Objects.requireNonNull(repo);
                Completable reason;
                if (NetworkUtils.isConnected()) {
                    SparseArray<String> reasons = ReportReasons.reasons;
                    RestRequest request = new RestRequest(service, "articlecomments/AbuseReport");
                    JsonUtils.Builder builder = new JsonUtils.Builder();
                    builder.json.addProperty("commentId", commentId);
                    builder.json.addProperty("articleId", articleId);
                    // The online body sends the reason text that id maps to, while the offline
                    // task receives the raw id.
                    String action = ReportReasons.reasons.get(id);
                    builder.json.addProperty("action", action);
                    request.setBody(builder.json);
                    Single obs = request.post();
                    // Wrapping drops the response body, so only success or an error reaches the
                    // observer.
                    reason = new CompletableFromSingle<>(obs);
                } else {
                    OfflineActionTask task = new OfflineActionTask(
                            articleId, commentId, id, service
                    );
                    // The callable runs only when the chain is subscribed below, on the
                    // subscribing thread, since no subscribeOn is set.
                    SingleFromCallable source = new SingleFromCallable<>(task);
                    reason = new CompletableFromSingle<>(source);
                }

                // observeOn moves only the completion and error signals to the main thread, not
                // the work above.
                Completable observed = reason.observeOn(AndroidSchedulers.mainThread());
                CommentsThreadNoopRunnable constructConsumer = CommentsThreadNoopRunnable.ZERO_INSTANCE;
                CommentsThreadServiceConsumer serviceConsumer = new CommentsThreadServiceConsumer(obj, 1);
                // The first argument receives errors, so a failed report goes to
                // CommentsThreadServiceConsumer; the second,
                // CommentsThreadNoopRunnable.ZERO_INSTANCE, runs on completion.
                CallbackCompletableObserver observer = new CallbackCompletableObserver(serviceConsumer, constructConsumer);
                observed.subscribe(observer);
                // Registering the observer lets disposing the view's CompositeDisposable cancel an
                // unfinished report.
                disposables.add(observer);
            }
            // Any kind other than 0 to 4 deletes action.comment, and refreshAsync() is called on
            // the view before the delete request starts.
            default -> {
                BaseCommentsThreadView obj = (BaseCommentsThreadView) target;
                CommentThreadAdapter.VoteAction action = (CommentThreadAdapter.VoteAction) owner;
                int i = BaseCommentsThreadView.defaultFlags;
                Objects.requireNonNull(obj);
                dialog.dismiss();
                obj.refreshAsync();
                CompositeDisposable disposables = obj.disposables;
                ArticleCommentsLoader repo = obj.repository;
                Service service = obj.service;
                CommentThread thread = obj.thread;
                String issueId = thread.issueId;
                String articleId = thread.articleId;
                Comment comment = action.comment;
                Objects.requireNonNull(repo);
                jp.i_2.f(comment, "comment");
                Single<JsonElement> obs;

                if (NetworkUtils.isConnected()) {
                    String commentId = comment.postId;
                    SparseArray<String> reasons = ReportReasons.reasons;
                    // Values are inserted as they are in Locale.US, giving a form body such as
                    // issueId=I&articleId=A&postId=P, which the content type below declares as
                    // form-encoded.
                    String body = String.format(Locale.US, "issueId=%s&articleId=%s&postId=%s", issueId, articleId, commentId);
                    RestRequest request = new RestRequest(service, "articlecomments/DeleteComment");
                    request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                    request.body = body;
                    obs = request.post();
                } else {
                    CommentSyncRunnable task = new CommentSyncRunnable(
                            comment, service, issueId, articleId
                    );
                    CompletableFromAction completable = new CompletableFromAction(task);
                    // Turns the offline Completable into a Single that emits the value supplied by
                    // app.api.StaticTask.okResponse on completion, so both branches feed the same
                    // Single<JsonElement> observer.
                    obs = new CompletableToSingle<JsonElement>(completable, app.api.StaticTask.okResponse, null);
                }

                Single observed = obs.observeOn(AndroidSchedulers.mainThread());
                CommentActionConsumer resultConsumer = new CommentActionConsumer(obj, action, 1);
                CommentsThreadResultConsumer errorConsumer = new CommentsThreadResultConsumer(obj, 2);
                // CommentActionConsumer, built with the VoteAction, handles success, and
                // CommentsThreadResultConsumer handles the error.
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(resultConsumer, errorConsumer);
                observed.subscribe(observer);
                disposables.add(observer);
            }
        }
    }

    /**
     * Overload resolution picks this when the second argument's static type is Holder; the flag
     * still ends up in target.
     */
    public DialogActionListener(Object owner, Holder flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = flag;
    }
}
