// Stands in for com.twitter.sdk.android.tweetui.BaseTweetView (Twitter Kit): a tweet's view.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;

import tweets.TweetClickCallback;

public class BaseTweetView extends LinearLayout {
    public static final int F = 0;
    public TweetClickCallback c;

    public BaseTweetView(Context context) {
        super(context);
    }
}
