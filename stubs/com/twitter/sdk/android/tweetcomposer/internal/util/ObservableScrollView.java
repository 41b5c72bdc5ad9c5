// Stands in for com.twitter.sdk.android.tweetcomposer.internal.util.ObservableScrollView (Twitter Kit).
package com.twitter.sdk.android.tweetcomposer.internal.util;

import android.content.Context;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    a_2 listener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public void setScrollViewListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.n(t);
        }
    }

    public interface a_2 {
        void n(int scrollY);
    }
}
