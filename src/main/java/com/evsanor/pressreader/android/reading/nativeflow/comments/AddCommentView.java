/*
 * Edits one comment for a comment thread, holding its text, attachment previews and upload
 * progress. It reports state to a Handler assigned from outside: 200002 when text is present,
 * 200003 when it is empty and 200004 when a post starts. loadComment or resetComment set up
 * editing or a parent comment before postComment sends the text and attachment ids, either as a
 * form request when connected or through the offline comment loader. Upload and post subscriptions
 * share one CompositeDisposable.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appboy.ui.inappmessage.c_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.api.CommentImageUploader;
import app.api.ReportReasons;
import app.api.ResponseMapper3;

import app.books.ResponseHandler;

import app.comments.handlers.AddCommentResultConsumer;

import app.connection.NetworkUtils;
import app.display.AppUtils;
import app.navigation.Navigator;

import app.di3.PressReaderApp;

import app.discussion.Attachment;
import app.discussion.Comment;
import app.discussion.CommentThread;

import app.issue2.TaskCallback;

import app.offline.ArticleCommentsLoader;
import app.offline.CommentPostTask;
import app.offline.CommentThreadFunction;

import app.onboarding.ui.ClickHandler;

import app.ui.actions.ViewClickListener;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleFromCallable;

import jp.Intrinsics;

import app.dates.DateFormats;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddCommentView extends FrameLayout {
    public static final int DEFAULT_FLAGS = 0;
    public LinearLayout attachmentList;
    public CommentThread commentsThread;
    public Handler handler;
    public TextView commentText;
    public ProgressBar uploadProgress;
    /**
     * These are sent as fileIds on the next post; loadComment refills the list from a comment and
     * resetComment empties it.
     */
    public ArrayList<Attachment> attachments = new ArrayList<>();
    /**
     * Its postId is sent as parentPostId; while editing, it is the comment being edited.
     */
    public Comment parentComment;
    /**
     * When true, posting uses the EditComment endpoint instead of PostComment.
     */
    public boolean editing;
    public CompositeDisposable requestHolder = new CompositeDisposable();
    /**
     * The loader is fetched from the app's component registry once, when the view is constructed.
     */
    public ArticleCommentsLoader accountManager = PressReaderApp.getInstance().componentRegistry.articleCommentsLoader.get();

    public AddCommentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.article_comments_add_view, this);
        View findViewById = findViewById(R.id.comment_add_photo);
        View findViewById2 = findViewById(R.id.comment_add_video);
        this.attachmentList = (LinearLayout) findViewById(R.id.attachment_list);
        this.commentText = (TextView) findViewById(R.id.comment_text);
        this.uploadProgress = (ProgressBar) findViewById(R.id.upload_progress);
        // A max of 100 makes the progress a percentage.
        this.uploadProgress.setMax(100);
        this.commentText.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public final void afterTextChanged(Editable editable) {
                Handler handler = AddCommentView.this.handler;
                if (handler != null) {
                    // This fires on every change, including the setText calls in loadComment and
                    // resetComment, and sends nothing until a handler is assigned.
                    handler.sendEmptyMessage(editable.length() > 0 ? 200002 : 200003);
                }
            }
        });
        findViewById.setOnClickListener(new c_2(this, 22));
        findViewById2.setOnClickListener(new com.appboy.ui.inappmessage.views.a_2(this, 24));
        findViewById(R.id.bottom_panel).setOnClickListener(ViewClickListener.DISMISS_ACTION);
    }

    public final void addAttachmentView(ImageView imageView) {
        // The preview's parent view is added, not the ImageView itself, so the whole inflated
        // preview item goes into the list.
        this.attachmentList.addView((View) imageView.getParent());
    }

    public final boolean checkConnection() {
        if (NetworkUtils.isConnected()) {
            return true;
        }
        // When offline, a long toast with the connection-problem string appears and false is
        // returned.
        Toast.makeText(getContext(), PressReaderApp.getInstance().applicationContext.getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG).show();
        return false;
    }

    public final boolean checkPermissions() {
        // Picking goes ahead unless a storage permission request had to be sent first.
        android.app.Activity activity = Navigator.getActivity(getContext());
        // With no activity found, the result is false.
        return activity != null && !AppUtils.requestPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    public final ImageView createAttachmentPreview(Attachment attachment, ViewGroup viewGroup) {
        // Inflated with the given parent for layout parameters only and not attached;
        // addAttachmentView attaches it.
        View inflate = LayoutInflater.from(this.attachmentList.getContext()).inflate(R.layout.add_comment_attachment_preview, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.preview);
        imageView.setOnClickListener(new ClickHandler(this, inflate, attachment, 1));
        return imageView;
    }

    public final void loadComment(Comment comment) {
        this.parentComment = comment;
        this.editing = true;
        this.attachments.clear();
        if (comment.attachments != null) {
            this.attachments.addAll(comment.attachments);
        }
        this.attachmentList.removeAllViews();
        // 0 and 8 are View.VISIBLE and View.GONE, so the list is hidden when the loaded comment
        // has no attachments.
        this.attachmentList.setVisibility(this.attachments.size() > 0 ? 0 : 8);
        for (Attachment attachment : this.attachments) {
            ImageView createAttachmentPreview = createAttachmentPreview(attachment, this.attachmentList);
            addAttachmentView(createAttachmentPreview);
            RequestManager requestManager = Glide.with(createAttachmentPreview.getContext());
            String str = attachment.previewUrl;
            Object[] objArr = new Object[2];
            int i = attachment.previewWidth;
            int i2 = Attachment.maxImageSize;
            // Width and height are capped separately at Attachment.maxImageSize; with a cap of
            // 600, an 800x400 preview requests w600-h400.
            if (i > i2) {
                i = i2;
            }
            objArr[0] = Integer.valueOf(i);
            int i3 = attachment.previewHeight;
            if (i3 <= i2) {
                i2 = i3;
            }
            objArr[1] = Integer.valueOf(i2);
            // Each w<digits>-h<digits> segment of the preview URL is replaced with the capped
            // size, and a URL without such a segment loads unchanged.
            requestManager.load(str.replaceAll("w[0-9]+-h[0-9]+", String.format("w%s-h%s", objArr))).into(createAttachmentPreview);
        }
        // The raw text is parsed as HTML, so markup becomes styled text; this also fires the
        // watcher, which enables or disables posting.
        this.commentText.setText(Html.fromHtml(comment.rawText));
    }

    public final void postComment() {
        ((InputMethodManager) PressReaderApp.getInstance().applicationContext.getSystemService("input_method")).hideSoftInputFromWindow(this.commentText.getWindowToken(), 0);
        if (this.commentsThread == null) {
            return;
        }
        // 200004 tells the handler a post has started.
        this.handler.sendEmptyMessage(200004);
        CompositeDisposable disposableBag = this.requestHolder;
        ArticleCommentsLoader articleCommentsLoader = this.accountManager;
        CommentThread commentThread = this.commentsThread;
        Service service = commentThread.service;
        boolean z = this.editing;
        Comment comment = this.parentComment;
        String obj = this.commentText.getText().toString();
        ArrayList<Attachment> arrayList = this.attachments;
        Objects.requireNonNull(articleCommentsLoader);
        Intrinsics.f(commentThread, "commentsThread");
        // The editing flag alone picks the action name, which the online path uses as the endpoint
        // and the offline task also receives.
        String str = z ? "EditComment" : "PostComment";
        Single request;
        if (NetworkUtils.isConnected()) {
            String issueId = commentThread.issueId;
            String articleId = commentThread.articleId;
            String articleTitle = commentThread.articleTitle;
            SparseArray<String> reasons = ReportReasons.reasons;
            StringBuilder fileIds = new StringBuilder();
            // Each attachment adds &fileIds=<objectId>; for two attachments a and b, this gives
            // &fileIds=a&fileIds=b.
            for (Attachment attachment : arrayList) {
                fileIds.append("&fileIds=");
                fileIds.append(attachment.objectId);
            }
            // A null parent comment leaves out parentPostId.
            String parentPostId = comment != null ? comment.postId : null;
            String attachmentParams = fileIds.toString();
            // Subject and text are URL-encoded, while issueId, articleId and parentPostId are
            // inserted as they are.
            String params = String.format(Locale.US, "issueId=%s&articleId=%s&subject=%s&text=%s", issueId, articleId,
                    URLEncoder.encode(articleTitle), URLEncoder.encode(obj));
            if (parentPostId != null) {
                params = params + "&parentPostId=" + parentPostId;
            }
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            // Attachment parameters go after parentPostId and only when at least one attachment
            // exists.
            String body = !TextUtils.isEmpty(attachmentParams) ? params + attachmentParams : params;
            // The endpoint is articlecomments/EditComment or articlecomments/PostComment.
            RestRequest restRequest = new RestRequest(service, "articlecomments/" + str);
            restRequest.body = body;
            restRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            request = restRequest.execute().map(new ResponseMapper3(service, 1));
        } else {
            // When offline, the loader first runs CommentPostTask, and its result then goes
            // through CommentThreadFunction with the same text, attachments and thread.
            request = Single.fromCallable(new CommentPostTask(articleCommentsLoader, z, comment, str, commentThread, obj, arrayList)).flatMap(new CommentThreadFunction(articleCommentsLoader, z, comment, obj, arrayList, commentThread));
        }
        // Results arrive on the main thread; success goes to TaskCallback and errors to
        // AddCommentResultConsumer, and both are given this view.
        disposableBag.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskCallback(this, 8), new AddCommentResultConsumer(this, 1)));
    }

    public final void resetComment(Comment comment) {
        // Clearing editing makes the next post use PostComment, and the comment is kept so its
        // postId is sent as parentPostId.
        this.editing = false;
        this.parentComment = comment;
        this.attachments.clear();
        this.attachmentList.removeAllViews();
        this.commentText.setText("");
    }

    public void setCommentsThread(CommentThread commentThread) {
        this.commentsThread = commentThread;
    }

    public final void uploadAttachment(Uri uri) {
        // 0 is View.VISIBLE; the upload progress becomes visible before the upload starts.
        this.uploadProgress.setVisibility(0);
        // The upload callable runs on the io scheduler and its result returns on the main thread.
        Single upload = new SingleFromCallable<>(new CommentImageUploader(this, uri, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResponseHandler(this, uri, 11), new AddCommentResultConsumer(this, 0));
        upload.subscribe(observer);
        // The observer is added to requestHolder, so it can be disposed together with the post
        // requests.
        this.requestHolder.add(observer);
    }
}
