/*
 * Static helpers for tweet media: collecting media entities, finding the first video or animated
 * GIF, picking a streamable variant and classifying an entity by its type string.
 */
package app.tweetui.spans;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.TweetEntities;
import com.twitter.sdk.android.core.models.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public final class TweetMediaUtils {

    public static List<MediaEntity> collectMedia(final Tweet tweet) {
        final List<MediaEntity> media = new ArrayList<>();
        // Entities come first and extended entities second; no de-duplication is done, so the same
        // item can appear twice.
        if (tweet.entities != null && tweet.entities.media != null) {
            media.addAll(tweet.entities.media);
        }

        if (tweet.extendedEntities != null && tweet.extendedEntities.media != null) {
            media.addAll(tweet.extendedEntities.media);
        }
        return media;
    }

    public static MediaEntity findPlayableMedia(final Tweet tweet) {
        // Returns the first video or GIF in collection order, or null when there is none.
        for (final MediaEntity me : collectMedia(tweet)) {
            if (me.type != null && isVideoOrGif(me)) {
                return me;
            }
        }

        return null;
    }

    public static VideoInfo.Variant findVideoVariant(final MediaEntity me) {
        // Returns the first HLS or MP4 variant in list order, regardless of bitrate, or null when
        // neither is present; videoInfo must be non-null.
        for (final VideoInfo.Variant variant : me.videoInfo.variants) {
            final boolean hasValidVideoType =
                    "application/x-mpegURL".equals(variant.contentType) ||
                            "video/mp4".equals(variant.contentType);

            if (hasValidVideoType) {
                return variant;
            }
        }

        return null;
    }

    public static boolean isPhoto(final MediaEntity me) {
        return "photo".equals(me.type);
    }

    public static boolean isVideoOrGif(final MediaEntity me) {
        return "video".equals(me.type) || "animated_gif".equals(me.type);
    }
}
