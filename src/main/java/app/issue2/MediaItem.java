/*
 * Describes one media hotspot on a page, a video, YouTube, audio, gallery or web view item, with
 * its layout rect and thumbnail. Items are built in one of two ways. The JSON constructor reads
 * the fields, reduces YouTube links to bare ids and loads the thumbnail. MediaParser's SAX
 * listeners instead fill a fresh item from an XML entry inside a zip file. Thumbnails come from a
 * cached download or, when no thumbnail path is known, from a placeholder drawable chosen by media
 * type, and draw scales either one to the item's rect. attachTo, reset and hasOverlay do nothing
 * here.
 */
package app.issue2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.di3.PressReaderApp;
import app.hotspot.HotspotEndListener;
import androidx.core.content.ContextCompat;
import logging.Logger;
import app.io.FileIO;

public class MediaItem {
    public enum MediaType {
        video, imageGallery, webView, youtube, audio;
        public static MediaType parse(String line) {
            try {
                // The exact constant name is tried first, so "video" or "youtube" match directly.
                // Otherwise the exception is logged and "20"/"ImageGallery", "30"/"WebView" and
                // "Audio" are mapped, while anything else, including "YouTube", falls back to
                // video.
                return valueOf(line);
            } catch (Exception exception) {
                Logger.log(exception);
                switch (line) {
                    case "20":
                    case "ImageGallery":
                        return MediaType.imageGallery;
                    case "30":
                    case "WebView":
                        return MediaType.webView;
                    case "Audio":
                        return MediaType.audio;
                    default:
                        return MediaType.video;
                }
            }
        }

        public static MediaType fromOrdinal(int ordinal) {
            // Relies on the constant order video, imageGallery, webView, youtube, audio, so 3
            // means youtube. Reordering the constants changes what stored numbers mean, and an
            // ordinal outside 0..4 throws ArrayIndexOutOfBoundsException.
            return MediaType.values()[ordinal];
        }
    }

    public String title;
    public String thumbnail;
    public PageRect layoutRect;
    public int pageNumber;
    public String videoUrl;
    public MediaType mediaType;
    /**
     * Prepended to the thumbnail path when it is loaded.
     */
    public String xmlPrefix;
    public Bitmap thumbnailBitmap;
    public ArrayList<String> galleryLinks;
    public String webViewUrl;
    /**
     * The last bitmap drawn: draw reuses it for a placeholder until the scaled size changes, but
     * replaces it on every call for a thumbnail.
     */
    public Bitmap scaledBitmap;
    /**
     * Set only when no thumbnail path is known; while it is non-null, draw uses it instead of
     * thumbnailBitmap.
     */
    public Drawable placeholderDrawable;

    // Returns the 11-character YouTube video id found in the url, or an empty string.
    public static String extractYoutubeId(String url) {
        // Only strings starting with "http" are considered. The text after a marker such as
        // youtu.be/, embed/ or watch? and an optional v= is taken up to the first #, & or ?, so
        // ".../watch?v=abcdefghijk&t=5" gives "abcdefghijk". Any result not exactly 11 characters
        // gives "".
        if (url == null || url.trim().length() <= 0 || !url.startsWith("http")) {
            return "";
        }
        Pattern p = Pattern.compile("^.*(?:youtu.be/|v/|/u/\\w/|embed/|watch\\?|shared\\?)"
                + "\\??(?:v)?(?:ci)?=?([^#&?]*)[^$]*", Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(url);
        if (!matcher.matches()) {
            return "";
        }
        String videoId = matcher.group(1);
        return (videoId == null || videoId.length() != 11) ? "" : videoId;
    }

    // Downloads the media file into the cache directory unless it is already there, then decodes it.
    public static Bitmap loadBitmap(String path) {
        File file = null;
        FileOutputStream fos = null;
        FileChannel fc = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        ReadableByteChannel rbc = null;
        // Slashes become underscores so the relative path maps to one flat file name in the cache
        // directory, for example a/b/c.jpg becomes a_b_c.jpg.
        String filePath = path.replace("/", "_");
        file = new File(PressReaderApp.getInstance().applicationContext.getCacheDir(), filePath);
        // An existing cache file is reused as is; a partly written file from a failed download is
        // deleted so it is fetched again next time.
        if (!file.exists()) {
            URL url = null;
            try {
                url = new URL("https://download.newsmedia.example/mediaservice/" + path);
            } catch (MalformedURLException malformedURLException) {
                Logger.log(malformedURLException);
            }
            try {
                inputStream = url.openStream();
                rbc = Channels.newChannel(inputStream);
                fos = new FileOutputStream(new File(PressReaderApp.getInstance().applicationContext.getCacheDir(), path.replace("/", "_")));
                fc = fos.getChannel();
                // Copies in 256 KiB chunks: each read fills the buffer, flip exposes the bytes for
                // writing, and clear readies it for the next read.
                ByteBuffer buffer = ByteBuffer.allocate(262144);
                while(rbc.read(buffer) != -1) {
                    buffer.flip();
                    fc.write(buffer);
                    buffer.clear();
                }
                buffer.flip();
            } catch (IOException ioException) {
                Logger.log(ioException);
                file.delete();
            } finally {
                FileIO.closeQuietly(inputStream);
                FileIO.closeQuietly(rbc);
                FileIO.closeQuietly(fos);
                FileIO.closeQuietly(fc);
            }
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // A file that can't be decoded, a missing file, or running out of memory all end in a
            // null result, the last two after logging.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            Logger.log(e);
        } catch (Exception e) {
            Logger.log(e);
        }
        return bitmap;
    }

    /**
     * A known thumbnail path wins and is loaded through the cache, leaving placeholderDrawable
     * null. Otherwise the media type picks a placeholder drawable, which is rendered at its
     * intrinsic size into thumbnailBitmap; mediaType must then be non-null for the switch.
     */
    public static void initThumbnail(MediaItem item) {
        if (item.thumbnail != null && item.xmlPrefix != null) {
            item.thumbnailBitmap = loadBitmap(item.xmlPrefix + item.thumbnail);
            return;
        }

        int placeholderId = 0;
        switch (item.mediaType) {
            case video:
            case youtube:
            case audio:
                placeholderId = R.drawable.ic_adget_video;
                break;
            case imageGallery:
                placeholderId = R.drawable.ic_adget_galley;
                break;
            case webView:
                placeholderId = R.drawable.ic_adget_url;
                break;
            default:
                break;
        }

        // placeholderId stays 0 only for a type not listed above, which leaves both thumbnail
        // fields untouched.
        if (placeholderId == 0) {
            return;
        }
        item.placeholderDrawable = ContextCompat.getDrawable(PressReaderApp.getInstance().applicationContext,
                placeholderId);
        item.thumbnailBitmap = drawableToBitmap(item.placeholderDrawable,
                item.placeholderDrawable.getIntrinsicWidth(), item.placeholderDrawable.getIntrinsicHeight());
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Stretches the drawable over a new ARGB_8888 bitmap of the given size; width and height
        // must be positive for createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void draw(Canvas canvas, float scale, RectF bounds) {
        // The drawn area is at least 60 x 50 before scaling.
        int width = (int) (Math.max(layoutRect.width, 60) * scale);
        int height = (int) (Math.max(layoutRect.height, 50) * scale);
        // A placeholder is rendered again only when the scaled size changes: a 40 x 30 rect at
        // scale 2 gives 120 x 100 and is reused until that size changes. Either way the result is
        // drawn at the top-left of bounds, and the size of bounds itself is not used.
        if (placeholderDrawable != null
                && (scaledBitmap == null || width != scaledBitmap.getWidth() || height != scaledBitmap.getHeight())) {
            scaledBitmap = drawableToBitmap(placeholderDrawable, width, height);
        } else if (placeholderDrawable == null && thumbnailBitmap != null){
            RectF dstRect = new RectF(bounds.left, bounds.top, bounds.left + width, bounds.top + height);
            scaledBitmap = Bitmap.createScaledBitmap(
                    thumbnailBitmap, (int) dstRect.width(), (int) dstRect.height(), false);
        }
        if (scaledBitmap != null) {
            canvas.drawBitmap(scaledBitmap, bounds.left, bounds.top, null);
        }
    }

    /**
     * Null when the key is absent or its value can't be read as a string, such as an object or
     * array.
     */
    public final String getOptionalString(JsonObject Json, String key) {
        if (!Json.has(key)) {
            return null;
        }
        try {
            return Json.get(key).getAsString();
        } catch (Exception exception) {
            Logger.log(exception);
            return null;
        }
    }

    public MediaItem() {

    }

    /**
     * page_number, layout_rect and media_type are required, and a missing one throws. media_type
     * is read as an ordinal, unlike the names MediaType.parse accepts. A video or youtube entry
     * whose url holds a YouTube id becomes youtube, with videoUrl cut down to the 11-character id.
     * The thumbnail is loaded at the end, which may download it on first use.
     */
    public MediaItem(JsonObject objectJson) {
        pageNumber = objectJson.get("page_number").getAsInt();
        layoutRect = PageRect.parse(objectJson.get("layout_rect").getAsString());
        mediaType = MediaType.fromOrdinal(objectJson.get("media_type").getAsInt());
        xmlPrefix = getOptionalString(objectJson, "xml_prefix");
        thumbnail = getOptionalString(objectJson, "thumbnail");
        videoUrl = getOptionalString(objectJson, "video_url");
        webViewUrl = getOptionalString(objectJson, "web_view_url");
        String ytId = extractYoutubeId(videoUrl);
        if ((mediaType == MediaType.video || mediaType == MediaType.youtube)
                && !TextUtils.isEmpty(ytId)) {
            mediaType = MediaType.youtube;
            videoUrl = ytId;
        }
        // galleryLinks stays null when the key is absent, so readers must check.
        if (objectJson.has("gallery_links")) {
            galleryLinks = new ArrayList<>();
            JsonArray links = objectJson.getAsJsonArray("gallery_links");
            for (JsonElement link : links) {
                galleryLinks.add(link.getAsString());
            }
        }

        initThumbnail(this);
    }

    public void attachTo(ViewGroup root) {

    }

    public void reset() {

    }

    public boolean hasOverlay(ViewGroup root) {
        return false;
    }

    /** Whether the item's player is showing; only a video item has one. */
    public boolean isPlaying() {
        return false;
    }

    public final boolean isPlayable() {
        // Playable items are passed through navigationController.q in MediaParser.addPage instead
        // of being added as they are.
        return mediaType == MediaType.video
                || mediaType == MediaType.youtube
                || mediaType == MediaType.audio;
    }

    public final void putIfNotNull(JsonObject JsonObject, String name, String value) {
        // Skips null values so unset fields leave no key in the JSON.
        if (value != null) {
            JsonObject.addProperty(name, value);
        }
    }

    /**
     * Builds one MediaItem per root element. The root start creates a fresh item, the rect and
     * mediaObjectId children fill it, and the root end parses the item's own entry through
     * MediaFileEndListener. item is shared with all these listeners.
     */
    public static final class MediaParser {
        /**
         * Created on the first addPage call; holds either raw items or whatever
         * navigationController.q returns for playable ones.
         */
        public ArrayList pages = null;
        public String mediaObjectId;
        public String pageTitle;
        public MediaKind kind;
        public String sectionName;
        public MediaItem item;

        public MediaParser(File mediaFile, Element root) {
            // The root start always fires before its children's text, so item exists before the
            // rect and mediaObjectId listeners write to it.
            root.setStartElementListener(new ParserStartListener(this, 0));
            root.getChild("rect").setEndTextElementListener(new HotspotEndListener(this, 1));
            root.getChild("mediaObjectId").setEndTextElementListener(new ParserTextListener(this, 0));
            root.setEndElementListener(new MediaFileEndListener(this, mediaFile));
        }

        public final void addPage() {
            if (null == pages) {
                pages = new ArrayList();
            }
            if (item.isPlayable()) {
                pages.add(PressReaderApp.getInstance().navigationController.q(item));
            } else {
                pages.add(item);
            }
        }

        // Parses the given entry of the zip file with the handlers registered on root.
        public final void parseEntry(File mediaFile, String file, RootElement root) {
            // Any failure, such as a missing entry, is logged and leaves the item as filled so
            // far; the stream and the zip file are closed in finally either way.
            ZipFile zipFile = null;
            InputStream input = null;
            try {
                zipFile = new ZipFile(mediaFile);
                ZipEntry entry = zipFile.getEntry(file);
                input = zipFile.getInputStream(entry);
                Xml.parse(input, Xml.Encoding.UTF_8, root.getContentHandler());
            } catch (Exception exception) {
                Logger.log(exception);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException exception) {
                        Logger.log(exception);
                    }
                }
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException exception) {
                        Logger.log(exception);
                    }
                }
            }
        }
    }

    public enum MediaKind {
        Form, MediaContent, VideoUrl, YouTubeId
    }
}
