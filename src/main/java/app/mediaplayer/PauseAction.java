/*
 * Zero-argument function object that pauses the given MediaSessionController when invoked and
 * returns Unit; it serves as the noisy-audio callback.
 */
package app.mediaplayer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class PauseAction extends Lambda implements Function0 {

    public final MediaSessionController controller;

    public PauseAction(MediaSessionController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        controller.pause();
        return Unit.INSTANCE;
    }
}
