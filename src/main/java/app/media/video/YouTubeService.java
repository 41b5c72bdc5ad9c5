/*
 * Treats any URL as a YouTube link and builds VideoInfo around an 11-character video id pulled out
 * with a regular expression.
 */
package app.media.video;

import android.content.Context;

import com.evsanor.ledevoirandroid.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.oblanex.VideoInfo;

public final class YouTubeService implements MediaService {

    public YouTubeService(Context context) {
        context.getString(R.string.gooogle_play_service_api_key);
    }

    @Override
    public boolean matches(String videoUrl) {
        // Matches every URL, which is why the registry lists it last.
        return true;
    }

    @Override
    public VideoInfo buildInfo(String videoUrl) {
        return new VideoInfo() {{
            url = videoUrl;
            provider = "YouTube";
            // The id is extracted twice, once here and once for the thumbnail; both get an empty
            // string when no id is found.
            id = extractVideoId(videoUrl);
            thumbnailUrl = String.format(Locale.US, "http://img.youtube.com/vi/%s/0.jpg", extractVideoId(videoUrl));
        }};
    }

    private String extractVideoId(String videoInput) {
        String id = "";
        // Returns "" unless the input is non-blank, starts with "http", matches the whole pattern
        // and yields a group 1 of exactly 11 characters.
        if (videoInput != null && videoInput.trim().length() > 0 && videoInput.startsWith("http")) {

            String expression = "^.*(?:youtu.be/|v/|/u/\\w/|embed/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#&?]*)[^$]*";
            CharSequence input = videoInput;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);

            if (matcher.matches()) {
                String groupIndex1 = matcher.group(1);
                if (groupIndex1 != null && groupIndex1.length() == 11) {
                    id = groupIndex1;
                }
            }
        }
        return id;
    }
}
