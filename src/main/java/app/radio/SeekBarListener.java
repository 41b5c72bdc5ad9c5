/*
 * Listens to the radio seek bar and turns each user drag into a position command for the fragment.
 * The start and stop tracking callbacks are left empty because only progress changes matter here.
 */
package app.radio;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final RadioFragment fragment;

    public SeekBarListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    // Only user-initiated changes are forwarded; progress is in seconds, the command takes milliseconds.
    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (z) {
            RadioFragment radioFragment = this.fragment;
            // Example: progress 75 becomes CommandWithIndex(75000). The int product overflows
            // above 2147483 seconds.
            ReaderCommand.CommandWithIndex commandWithIndex = new ReaderCommand.CommandWithIndex(i * 1000);
            RadioFragment.Companion companion = RadioFragment.companion;
            radioFragment.handleRadioAction(commandWithIndex);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
