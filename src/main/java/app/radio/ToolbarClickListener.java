/*
 * Turns a click on its view into the toolbar command for the radio fragment it holds, by passing
 * the shared ReaderCommand.ToolbarIntent instance to handleRadioAction.
 */
package app.radio;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {

    public final RadioFragment fragment;

    public ToolbarClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onClick(View view) {
        RadioFragment radioFragment = this.fragment;
        ReaderCommand.ToolbarIntent toolbarIntent = ReaderCommand.ToolbarIntent.instance;
        RadioFragment.Companion companion = RadioFragment.companion;
        radioFragment.handleRadioAction(toolbarIntent);
    }
}
