/*
 * Turns a click on its view into the play command for the radio fragment it holds, by passing the
 * shared ReaderCommand.PlayIntent instance to handleRadioAction.
 */
package app.radio;

import android.view.View;

public final class PlayClickListener implements View.OnClickListener {

    public final RadioFragment fragment;

    public PlayClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onClick(View view) {
        RadioFragment radioFragment = this.fragment;
        ReaderCommand.PlayIntent playIntent = ReaderCommand.PlayIntent.instance;
        RadioFragment.Companion companion = RadioFragment.companion;
        radioFragment.handleRadioAction(playIntent);
    }
}
