/*
 * Runs one of two background jobs chosen by kind, casting target and argument to the types that
 * job expects. Kind 0 sends a ServiceRequest on a given Service and returns its response node
 * wrapped in Maybe. Any other kind uploads an image from a content Uri as one multipart part to
 * the comment-image endpoint. That job returns the parsed JSON object from the reply, or null when
 * the upload fails or the server answers with a status other than 200.
 */
package app.api;

import android.net.Uri;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.comments.handlers.AddCommentCallback;
import logging.Logger;
import app.connection.Maybe;
import app.upload.MultipartUploader;
import app.io.FileIO;
import app.resources.OnlineViewResource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public final class CommentImageUploader implements Callable {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final Object call() throws Exception {
        switch (kind) {
            case 0: { // runs the request and wraps its result
                ServiceRequest self = (ServiceRequest) target;
                Service service = (Service) argument;
                self.sendDefault(service, null);
                return Maybe.of(self.responseNode);
            }
            default: { // uploads the image picked for a comment
                AddCommentView view = (AddCommentView) target;
                Uri imageUri = (Uri) argument;
                Service service = view.commentsThread.service;
                // The stream is opened outside the try, so a missing or unreadable Uri makes
                // call() throw instead of returning null.
                InputStream stream = view.getContext().getContentResolver().openInputStream(imageUri);
                AddCommentCallback listener = new AddCommentCallback(view);
                SparseArray<String> mime = ReportReasons.reasons;

                MultipartUploader uploader = null;
                JsonObject result = null;
                try {
                    OnlineViewResource.OnlineView online = OnlineViewResource.sService;
                    String authKey = AuthService.getToken(service);
                    String url = online.getAccessTokenUrl(service, authKey, "Social/UploadCommentImage");
                    uploader = new MultipartUploader(new URL(url), true, null);
                    // The part is always named fileToUpload; the file name is "photo" followed by
                    // the current time in milliseconds and ".jpg".
                    uploader.writeFilePart("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", stream, listener, true);
                    HttpURLConnection conn = uploader.finish();
                    if (conn.getResponseCode() == 200) {
                        result = new JsonParser().parse(FileIO.read(conn.getInputStream()).toString()).getAsJsonObject();
                    }
                } catch (Exception e) {
                    // Any failure while building the URL, uploading or parsing the reply is only
                    // logged, and result stays null.
                    Logger.log(e);
                } finally {
                    // The finally block runs on success and on failure, and disconnects only an
                    // uploader that was actually created.
                    if (uploader != null) {
                        uploader.disconnect();
                    }
                }
                return result;
            }
        }
    }

    public CommentImageUploader(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
