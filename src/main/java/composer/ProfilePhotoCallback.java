/*
 * Sets the composer's profile photo view from a user lookup, through composer.a: the returned User
 * on success and null on failure.
 */
package composer;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

public final class ProfilePhotoCallback extends Callback<User> {

    public final com.twitter.sdk.android.tweetcomposer.a_2 composer;

    public ProfilePhotoCallback(com.twitter.sdk.android.tweetcomposer.a_2 composer) {
        super();
        this.composer = composer;
    }

    @Override
    public void failure(TwitterException e) {
        this.composer.a.setProfilePhotoView(null);
    }

    @Override
    public void success(Result<User> listState) {
        this.composer.a.setProfilePhotoView(listState.data);
    }
}
