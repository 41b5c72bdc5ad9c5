package playback;

import statuscallbacks.StatusCallback;

/**
 * A playback session; its listener hears the status of each operation.
 */
public final class PlaybackSession {
    public StatusCallback listener;
}
