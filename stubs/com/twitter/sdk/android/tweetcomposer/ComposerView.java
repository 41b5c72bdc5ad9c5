// Stands in for com.twitter.sdk.android.tweetcomposer.ComposerView (Twitter Kit): the tweet composer's view.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.models.User;

public class ComposerView extends LinearLayout {
    public a_2.a_3 j;
    final EditText tweetText;
    final ImageView profilePhoto;
    User user;

    public ComposerView(Context context) {
        super(context);
        tweetText = new EditText(context);
        profilePhoto = new ImageView(context);
        addView(profilePhoto);
        addView(tweetText);
    }

    public String getTweetText() {
        return tweetText.getText().toString();
    }

    /**
     * Only stores the user; Twitter Kit loads the user's avatar into the photo view.
     */
    public void setProfilePhotoView(User user) {
        this.user = user;
    }
}
