/*
 * Checks AudioFocusManager through Robolectric's audio shadow. Each request asks for music-stream
 * gain with a new listener that forwards focus changes, and a repeated request first abandons the
 * earlier listener. abandonFocus releases the current listener and can be called again.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusManagerTest {

    @Test
    public void playerHoldsMusicFocusHearsItsChangesAndGivesBackTheEarlierRequest() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow records the last focus request and the last abandoned listener, which the
        // assertions inspect.
        ShadowAudioManager audio = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        List<Integer> changes = new ArrayList<>();
        AudioFocusManager manager = new AudioFocusManager();

        manager.requestFocus(context, changes::add);
        ShadowAudioManager.AudioFocusRequest first = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, first.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, first.durationHint);
        // The requested listener forwards focus changes to the callback unchanged.
        first.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(List.of(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT), changes);

        manager.requestFocus(context, changes::add);
        // A second request first abandons the listener from the earlier one.
        assertSame(first.listener, audio.getLastAbandonedAudioFocusListener());
        AudioManager.OnAudioFocusChangeListener second = audio.getLastAudioFocusRequest().listener;
        // Each request registers a new listener object.
        assertNotSame(first.listener, second);

        manager.abandonFocus(context);
        // Abandoning releases the listener from the latest request.
        assertSame(second, audio.getLastAbandonedAudioFocusListener());
        manager.abandonFocus(context);
        // A repeated abandon completes without throwing, and the shadow still reports an abandoned
        // listener.
        assertNotNull(audio.getLastAbandonedAudioFocusListener());
    }
}
