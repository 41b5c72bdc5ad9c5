/*
 * Broadcast receiver that runs the supplied callback only for the audio-becoming-noisy action. Any
 * other action, or a null intent, is ignored.
 */
package app.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class AudioNoisyReceiver extends BroadcastReceiver {

    public final Function0<Unit> onNoisy;
    
    public AudioNoisyReceiver(Function0<Unit> onNoisy) {
        this.onNoisy = onNoisy;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.media.AUDIO_BECOMING_NOISY")) {
            onNoisy.invoke();
        }
    }
}
