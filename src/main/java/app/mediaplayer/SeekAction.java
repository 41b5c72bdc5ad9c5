/*
 * One-argument function object that takes a loaded duration as a Number. It stores the value as
 * the controller's duration and republishes session metadata when a current track is set.
 */
package app.mediaplayer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class SeekAction extends Lambda implements Function1 {

    public final MediaSessionController controller;

    public SeekAction(MediaSessionController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object o) {
        long it = ((Number) o).longValue();
        controller.duration = it;
        if (controller.currentTrack != null) {
            controller.updateMetadata(controller.currentTrack);
        }
        return Unit.INSTANCE;
    }
}
