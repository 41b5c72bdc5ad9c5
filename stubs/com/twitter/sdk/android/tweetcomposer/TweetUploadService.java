// Stands in for com.twitter.sdk.android.tweetcomposer.TweetUploadService (Twitter Kit): every upload fails here.
package com.twitter.sdk.android.tweetcomposer;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TweetUploadService {
    public TwitterException failure;

    /** Records why the upload failed. */
    public void a(TwitterException e) {
        failure = e;
    }

    /** Posts the tweet with its uploaded media; there is no Twitter here, so it fails. */
    public void b(TwitterSession session, String text, String mediaId) {
        a(new TwitterException("Tweet upload is not available"));
    }
}
