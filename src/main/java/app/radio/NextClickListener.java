/*
 * Turns a click on its view into the next-item command for the radio fragment it holds, by passing
 * the shared ReaderCommand.NextIntent instance to handleRadioAction.
 */
package app.radio;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {

    public final RadioFragment fragment;

    public NextClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onClick(View view) {
        RadioFragment radioFragment = this.fragment;
        ReaderCommand.NextIntent nextIntent = ReaderCommand.NextIntent.instance;
        RadioFragment.Companion companion = RadioFragment.companion;
        radioFragment.handleRadioAction(nextIntent);
    }
}
