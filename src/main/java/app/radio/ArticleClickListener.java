/*
 * Turns a click on its view into the article command for the radio fragment it holds, by passing
 * the shared ReaderCommand.ArticleIntent instance to handleRadioAction.
 */
package app.radio;

import android.view.View;

public final class ArticleClickListener implements View.OnClickListener {

    public final RadioFragment fragment;

    public ArticleClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onClick(View view) {
        RadioFragment radioFragment = this.fragment;
        ReaderCommand.ArticleIntent articleIntent = ReaderCommand.ArticleIntent.instance;
        RadioFragment.Companion companion = RadioFragment.companion;
        radioFragment.handleRadioAction(articleIntent);
    }
}
