package app.mediaplayer;

import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Shared placeholders that are published in place of null metadata or a null playback state.
 */
public final class PlaybackDefaults {
    public static final MediaMetadataCompat EMPTY_METADATA;
    public static final PlaybackStateCompat EMPTY_PLAYBACK_STATE;

    static {
        PlaybackStateCompat.d_2 playbackStateCompatBuilder = new PlaybackStateCompat.d_2();
        // The state is 0 at position 0 and speed 0. It is stamped with the clock reading taken
        // when this class is initialised.
        playbackStateCompatBuilder.b(0, 0L, 0.f, SystemClock.elapsedRealtime());
        EMPTY_PLAYBACK_STATE = playbackStateCompatBuilder.a();

        MediaMetadataCompat.b_2 builder = new MediaMetadataCompat.b_2();
        // The empty media ID is non-null, so passing EMPTY_METADATA back through the metadata
        // handler keeps it as it is.
        builder.d("android.media.metadata.MEDIA_ID", "");
        builder.c(0L);

        EMPTY_METADATA = builder.a();
    }
}
