// Stands in for the Twitter Kit video player view under its obfuscated name: a player and its controls view.
package com.twitter.sdk.android.tweetui;

import android.view.View;

public class b_2 {
    public final Player a;
    public final View d;

    public b_2(Player player, View controls) {
        this.a = player;
        this.d = controls;
    }

    public interface Player {
        boolean d();

        void f();

        void i();
    }
}
