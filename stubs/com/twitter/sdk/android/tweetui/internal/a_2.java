// Stands in for a Twitter Kit media view under its obfuscated name, which tells its listener of each animation frame.
package com.twitter.sdk.android.tweetui.internal;

public class a_2 {
    public a_3 e;

    public interface a_3 {
        void a();
    }
}
