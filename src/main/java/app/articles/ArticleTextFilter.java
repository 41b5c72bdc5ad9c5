package app.articles;

import android.net.Uri;

/**
 * A module of the app's component, and two small helpers the shrinker placed with it: the
 * address of an article's audio and rounding for playback positions.
 */
public final class ArticleTextFilter {
    /** The article's audio at the base address, in the given language when there is one. */
    public static String buildAudioUrl(String baseUrl, String articleId, String languageIso) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon().appendQueryParameter("articleId", articleId);
        if (languageIso != null && !languageIso.isEmpty()) {
            builder.appendQueryParameter("language", languageIso);
        }
        return builder.build().toString();
    }

    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }
}
