/*
 * Turns user drags on the font size bar into single-step text scale changes, then snaps the bar
 * back to the scale stored in the owner's settings.
 */
package articles.events;

import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.reading.article.TextStyler;

import kotlin.jvm.internal.Intrinsics;

public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar seekBar;
    public final FontSettingsDialog owner;

    public FontSizeSeekListener(SeekBar seekBar, FontSettingsDialog fontSettingsDialog) {
        this.seekBar = seekBar;
        this.owner = fontSettingsDialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Only user drags are handled; the setProgress call below reports fromUser as false, so it
        // does not re-enter this branch.
        if (z) {
            // The bar's midpoint corresponds to a text scale of zero.
            int max = (this.seekBar.getMax() + 1) / 2;
            // Example: a max of 10 gives a midpoint of 5, so progress 7 gives 2, and with a stored
            // scale of 0 one increaseScale call follows even though the bar moved two steps.
            int i2 = i - max;
            if (i2 < this.owner.settings.getTextViewScale()) {
                TextStyler.instance.decreaseScale();
            } else if (i2 > this.owner.settings.getTextViewScale()) {
                TextStyler.instance.increaseScale();
            }
            // The bar is positioned from the stored scale rather than from the drag.
            ProgressBar progressBar = this.seekBar;
            int middle = (progressBar.getMax() + 1) / 2;
            progressBar.setProgress(owner.settings.getTextViewScale() + middle);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}
