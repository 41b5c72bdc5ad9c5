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
        PlaybackStateCompat.Builder playbackStateCompatBuilder = new PlaybackStateCompat.Builder();
        // The state is none at position 0 and speed 0. It is stamped with the clock reading taken
        // when this class is initialised.
        playbackStateCompatBuilder.setState(PlaybackStateCompat.STATE_NONE, 0L, 0.f, SystemClock.elapsedRealtime());
        EMPTY_PLAYBACK_STATE = playbackStateCompatBuilder.build();

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // The empty media ID is non-null, so passing EMPTY_METADATA back through the metadata
        // handler keeps it as it is.
        builder.putString("android.media.metadata.MEDIA_ID", "");
        builder.putLong("android.media.metadata.DURATION", 0L);

        EMPTY_METADATA = builder.build();
    }
}
