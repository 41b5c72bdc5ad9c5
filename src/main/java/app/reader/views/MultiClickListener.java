/*
 * Serves three kinds of target through one click listener, chosen by kind. Kind 0 forwards the
 * click to a VideoView.PlayerListener. Kind 1 passes a composer view's current text to the object
 * in its field j. Any other value toggles the visibility of field d on the target. The target is
 * cast according to kind, so kind and target type must agree or the cast throws
 * ClassCastException.
 */
package app.reader.views;

import android.view.View;

import com.evsanor.pressreader.android.view.VideoView;
import com.twitter.sdk.android.tweetcomposer.ComposerView;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                VideoView.PlayerListener playerListener = (VideoView.PlayerListener) target;
                jp.i_2.f(playerListener, "this$0");
                playerListener.onControlClicked();
                return;
            case 1:
                ComposerView composerView = (ComposerView) target;
                com.twitter.sdk.android.tweetcomposer.a_2.a_3 callbacks = composerView.j;
                ((com.twitter.sdk.android.tweetcomposer.a_2.b_2) callbacks).a(composerView.getTweetText());
                return;
            default:
                com.twitter.sdk.android.tweetui.b_2 tweetView = (com.twitter.sdk.android.tweetui.b_2) target;
                // 0 is VISIBLE and 8 is GONE, so a visible view is hidden and a view in any other
                // state, INVISIBLE included, is shown.
                if (tweetView.d.getVisibility() == 0) {
                    tweetView.d.setVisibility(8);
                } else {
                    tweetView.d.setVisibility(0);
                }
        }
    }

}
