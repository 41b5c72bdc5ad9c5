/*
 * Passes the outcome of a media upload on to the upload service. On failure the exception goes to
 * uploadService.a. On success the session, the stored message and the uploaded media's id string
 * go to uploadService.b.
 */
package composer;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.tweetcomposer.TweetUploadService;

public final class MediaUploadCallback extends Callback<Media> {

    public final TweetUploadService uploadService;
    public final TwitterSession session;
    public final String message;

    public MediaUploadCallback(TweetUploadService uploadService, TwitterSession session, String message) {
        super();
        this.uploadService = uploadService;
        this.session = session;
        this.message = message;
    }

    @Override
    public void failure(TwitterException e) {
        this.uploadService.a(e);
    }

    @Override
    public void success(Result<Media> listState) {
        // Only the id string of the returned Media is passed on, and listState.data is read
        // without a null check.
        this.uploadService.b(this.session, this.message, listState.data.mediaIdString);
    }
}
