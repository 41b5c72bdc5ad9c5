/*
 * Pairs an add-comment view with a public mutable int state, in a class typed as a progress
 * listener for multipart uploads.
 */
package app.comments.handlers;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.upload.MultipartUploader;

public final class AddCommentCallback implements MultipartUploader.ProgressListener {
    public int state;
    public final AddCommentView view;

    public AddCommentCallback(AddCommentView view) {
        this.view = view;
    }
}
