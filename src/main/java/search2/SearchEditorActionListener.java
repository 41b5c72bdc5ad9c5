/*
 * One listener class serves two containers, and `kind` picks which one. Kind 0 submits the
 * SearchView's query; any other kind treats the container as a tweet ComposerView and passes its
 * tweet text to a call on the composer's `j` member. The container's real type must match the
 * kind, or the cast throws. Every path returns true, so the editor action is always consumed.
 */
package search2;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.search.SearchView;
import com.twitter.sdk.android.tweetcomposer.ComposerView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final ViewGroup container;

    public SearchEditorActionListener(ViewGroup container, int kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                SearchView sv = (SearchView) container;
                sv.submitQuery();
                return true;
            default:
                ComposerView cv = (ComposerView) container;
                ((com.twitter.sdk.android.tweetcomposer.a_2.b_2) cv.j).a(cv.getTweetText());
        }

        return true;
    }
}
