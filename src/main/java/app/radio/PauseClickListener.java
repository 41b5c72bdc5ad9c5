/*
 * Turns a click on its view into the pause command for the radio fragment it holds, by passing the
 * shared ReaderCommand.PauseIntent instance to handleRadioAction.
 */
package app.radio;

import android.view.View;

public final class PauseClickListener implements View.OnClickListener {

    public final RadioFragment fragment;

    public PauseClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onClick(View view) {
        RadioFragment radioFragment = this.fragment;
        ReaderCommand.PauseIntent pauseIntent = ReaderCommand.PauseIntent.instance;
        RadioFragment.Companion companion = RadioFragment.companion;
        radioFragment.handleRadioAction(pauseIntent);
    }
}
