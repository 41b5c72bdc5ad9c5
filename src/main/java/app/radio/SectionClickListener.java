/*
 * Turns a click on its view into the section command for the radio fragment it holds, by passing
 * the shared ReaderCommand.SectionIntent instance to handleRadioAction.
 */
package app.radio;

import android.view.View;

public final class SectionClickListener implements View.OnClickListener {

    public final RadioFragment fragment;

    public SectionClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onClick(View view) {
        RadioFragment radioFragment = this.fragment;
        ReaderCommand.SectionIntent sectionIntent = ReaderCommand.SectionIntent.instance;
        RadioFragment.Companion companion = RadioFragment.companion;
        radioFragment.handleRadioAction(sectionIntent);
    }
}
