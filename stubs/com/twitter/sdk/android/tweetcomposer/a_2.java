// Stands in for the Twitter Kit tweet composer controller under its obfuscated name: a tweet is never sent here.
package com.twitter.sdk.android.tweetcomposer;

public class a_2 {
    public final ComposerView a;
    final Runnable finisher;

    public a_2(ComposerView view, Runnable finisher) {
        this.a = view;
        this.finisher = finisher;
        view.j = new b_2(this);
    }

    /** Closes the composer. */
    public void a() {
        finisher.run();
    }

    public interface a_3 {
        void a(String tweetText);
    }

    public static class b_2 implements a_3 {
        public final a_2 this$0;

        public b_2(a_2 controller) {
            this.this$0 = controller;
        }

        /** Posting is not available, so the composer just closes. */
        @Override
        public void a(String tweetText) {
            this$0.a();
        }
    }
}
