/*
 * Checks how the YouTube and Vimeo services turn video links found in articles into a provider, an
 * id and a thumbnail URL.
 */
package app.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.oblanex.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoServicesTest {

    @Test
    public void videoLinksInArticlesGiveTheProvidersIdAndThumbnail() {
        YouTubeService youTube = new YouTubeService(RuntimeEnvironment.getApplication());
        // The id comes from the v parameter, and later parameters such as t are dropped.
        VideoInfo watch = youTube.buildInfo("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42");
        assertEquals("YouTube", watch.provider);
        assertEquals("dQw4w9WgXcQ", watch.id);
        assertEquals("http://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg", watch.thumbnailUrl);
        // Short links and embed paths give the same id, and any query after an embed id is
        // dropped.
        assertEquals("dQw4w9WgXcQ", youTube.buildInfo("http://youtu.be/dQw4w9WgXcQ").id);
        assertEquals("dQw4w9WgXcQ", youTube.buildInfo("https://www.youtube.com/embed/dQw4w9WgXcQ?autoplay=1").id);
        // A five-character id and a link without a scheme both give an empty id rather than null.
        assertEquals("", youTube.buildInfo("https://www.youtube.com/watch?v=short").id);
        assertEquals("", youTube.buildInfo("www.youtube.com/watch?v=dQw4w9WgXcQ").id);

        VimeoService vimeo = new VimeoService();
        assertTrue(vimeo.matches("https://vimeo.com/76979871"));
        assertFalse(vimeo.matches("https://youtu.be/dQw4w9WgXcQ"));
        VideoInfo clip = vimeo.buildInfo("https://vimeo.com/76979871");
        assertEquals("76979871", clip.id);
        // The Vimeo thumbnail URL is built from the numeric id plus a _640 suffix.
        assertEquals("https://i.vimeocdn.com/video/76979871_640.jpg", clip.thumbnailUrl);
    }
}
