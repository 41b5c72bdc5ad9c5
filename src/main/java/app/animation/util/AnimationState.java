/*
 * Mutable holder pairing a duration with parallel grids of views and float offsets.
 */
package app.animation.util;

import android.view.View;

public final class AnimationState {
    public long duration;
    public float[][] offsetGrid;
    public View[][] viewGrid;
}
