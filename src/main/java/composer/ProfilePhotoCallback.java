package composer;

import callback.ResultCallback;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

import lists.ExpandableListState;

/**
 * Hands the loaded user to the composer's profile photo view; on failure the view is set with
 * null.
 */
public final class ProfilePhotoCallback extends ResultCallback<User> {

    public final com.twitter.sdk.android.tweetcomposer.a_2 composer;

    public ProfilePhotoCallback(com.twitter.sdk.android.tweetcomposer.a_2 composer) {
        super();
        this.composer = composer;
    }

    @Override
    public void onFailure(TwitterException e) {
        this.composer.a.setProfilePhotoView(null);
    }

    @Override
    public void onSuccess(ExpandableListState listState) {
        // The result value is cast to User; any other type throws ClassCastException.
        this.composer.a.setProfilePhotoView((User) listState.value);
    }
}
