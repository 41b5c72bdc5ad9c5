/*
 * Models an image placed in an article and works out the image's URL. The model carries an id or a
 * string id, a region uuid, a page rectangle, a caption and a byline. getUrl builds the URL on
 * first use from app config, from a thumbnail service URL plus a region key, or from a region guid
 * and file id, and then caches it. equals and hashCode call getUrl, so comparing two images can
 * compute and store their URLs. ArticleParser fills images either from SAX XML callbacks or in one
 * call from a JSON object.
 */
package app.issue2;

import android.sax.Element;
import android.text.TextUtils;

import app.api.ImageUrls;
import app.auth.StartListener;
import app.discussion.AppConfig;
import app.di3.PressReaderApp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import app.json.JsonUtils;
import logging.Logger;

public class ArticleImage {
    public long id;
    public String stringId;
    public UUID uuid;
    public String url;
    public PageRect rect;
    public TextContent caption;
    public TextContent byline;

    public Article issue;

    /**
     * Looks up a service only for a device account, so any other account gets null; a found
     * service's thumbnail URL comes from blockingGet, which blocks the calling thread until the
     * value arrives.
     */
    public static String getServiceUrl() {
        Service service = null;
        if (PressReaderApp.getInstance().getSearch().isDeviceAccount())
            service = androidx.recyclerview.widget.g_2.a();
        return service != null
                ? ImageUrls.getThumbnailUrls(service).blockingGet()
                : null;
    }

    /**
     * Returns null for a null or empty key. The key is URL-encoded as UTF-8, so "a b" gives
     * "base?regionKey=a+b"; if the encoding is rejected, the raw key is appended instead after
     * logging.
     */
    public static String appendRegionKey(String baseUrl, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return baseUrl + "?regionKey=" + URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.logError(ex);
        }
        return baseUrl + "?regionKey=" + key;
    }

    /**
     * The first non-null result is cached in url, so later calls skip the work. A null result,
     * such as no config or no service URL, is retried on the next call.
     */
    public final String getUrl() {
        if (url == null) {
            Issue articleIssue = issue != null ? issue.issue : null;
            // Taken only when no issue is linked but a string id exists: the config name is used
            // as a prefix, so the URL is name followed directly by stringId.
            if (articleIssue == null && stringId != null) {
                AppConfig config = AppConfig.getConfigSubject().getValue();
                if (config != null)
                    url = config.name + stringId;
            } else {
                // Reached when an issue exists or stringId is null. A string id takes priority
                // over the regionguid form. With neither an issue nor a string id, url stays null.
                String baseUrl = getServiceUrl();
                if (!TextUtils.isEmpty(baseUrl)) {
                    if (stringId != null)
                        url = appendRegionKey(baseUrl, stringId);
                    else if (articleIssue != null)
                        url = String.format("%s?regionguid=%s&file=%s", baseUrl, uuid, articleIssue.getId2());
                }
            }
        }
        return url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ArticleImage that = (ArticleImage) o;

        // The linked article is compared only by its subtitle, so two images from different
        // article objects with equal subtitles can be equal.
        return id == that.id &&
                Objects.equals(getUrl(), that.getUrl()) &&
                Objects.equals(rect, that.rect) &&
                Objects.equals(uuid, that.uuid) &&
                Objects.equals(stringId, that.stringId) &&
                Objects.equals(caption, that.caption) &&
                Objects.equals(byline, that.byline) &&
                Objects.equals(
                        issue != null ? issue.subtitle : null,
                        that.issue != null ? that.issue.subtitle : null);
    }

    @Override
    public final int hashCode() {
        // The cast keeps only the low 32 bits of id, so an id of 0x1_0000_0002 contributes 2.
        int result = (int) id;
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (rect != null ? rect.hashCode() : 0);
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (stringId != null ? stringId.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (byline != null ? byline.hashCode() : 0);
        // A null issue or a null subtitle contributes 0, matching equals.
        result = 31 * result + (issue != null && issue.subtitle != null ? issue.subtitle.hashCode() : 0);
        return result;
    }

    public ArticleImage() {
    }

    /**
     * Shallow copy: rect, caption, byline and issue are shared references, and a cached url is
     * carried over rather than recomputed.
     */
    public ArticleImage(ArticleImage article) {
        this.id = article.id;
        this.rect = article.rect;
        this.url = article.url;
        this.issue = article.issue;
        this.uuid = article.uuid;
        this.stringId = article.stringId;
        this.caption = article.caption;
        this.byline = article.byline;
    }

    /**
     * Shares the other image's caption and byline objects and returns this, so the call can be
     * chained.
     */
    public final ArticleImage copyTextsFrom(ArticleImage other) {
        caption = other.caption;
        byline = other.byline;
        return this;
    }

    /**
     * Builds ArticleImage objects, either through SAX listeners registered on an XML element or
     * through the static parse for JSON. XML results collect in children.
     */
    public static final class ArticleParser {
        public ArticleImage article;
        public ArrayList<ArticleImage> children = null;
        public Article issueRef;
        public final TextContent.TextElementHolder caption;
        public final TextContent.TextElementHolder byline;

        /**
         * Each caption and byline holder registers its own listeners on its child element. The
         * listeners use kind 0 so that TextEndListener and ElementEndListener send their calls
         * back to this parser.
         */
        public ArticleParser(Element root) {
            caption = new TextContent.TextElementHolder(root.getChild("caption"));
            byline = new TextContent.TextElementHolder(root.getChild("byline"));

            root.setStartElementListener(new StartListener(this, 1));

            Element rect = root.getChild("rect");
            rect.setEndTextElementListener(new TextEndListener(this, 0));

            // At the end of each image element, ElementEndListener copies the holders' text into
            // article, appends article to children (creating the list on first use) and clears the
            // holders for the next image.
            root.setEndElementListener(new ElementEndListener(this, 0));
        }

        /**
         * Builds one image from JSON. Only the fields found are set, and anything missing keeps
         * the defaults of a new ArticleImage.
         */
        public static ArticleImage parse(JsonObject obj) {
            ArticleImage article = new ArticleImage();

            JsonPrimitive idElem = null;
            String[] idKeys = {"Id", "id"};
            // "Id" is tried before "id", and the first key found wins. A numeric value fills id, a
            // string fills stringId, and other primitive kinds set neither.
            for (String key : idKeys) {
                JsonElement idElement = JsonUtils.getElement(obj, key);
                idElem = idElement != null ? idElement.getAsJsonPrimitive() : null;
                if (idElem != null) {
                    break;
                }
            }
            if (idElem != null) {
                if (idElem.isNumber())
                    article.id = idElem.getAsLong();
                else if (idElem.isString()) {
                    try {
                        article.stringId = idElem.getAsString();
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
            }

            JsonElement bylineEl = obj.get("Byline");
            if (bylineEl != null && !bylineEl.isJsonNull()) {
                article.byline = new TextContent(bylineEl);
            }

            // Title or caption text is used when non-empty; otherwise a "Text" element, which can
            // be a plain string or an object, becomes the caption.
            String caption = JsonUtils.getStringOr(obj, null, new String[] {"Title", "caption"});
            if (caption != null && !TextUtils.isEmpty(caption)) {
                article.caption = new TextContent(caption);
            } else {
                JsonElement textElement = obj.get("Text");
                if (textElement != null && !textElement.isJsonNull()) {
                    article.caption = new TextContent(textElement);
                }
            }
            int rectX = 0;
            int rectY = 0;
            // The rect always starts at 0,0. A width or height missing under all three keys
            // becomes -1.
            int rectW = JsonUtils.getIntOr(obj, -1, new String[] {"Width", "width", "size.width"});
            int rectH = JsonUtils.getIntOr(obj, -1, new String[] {"Height", "height", "size.height"});
            article.rect = new PageRect(rectX, rectY, rectW, rectH);

            // A url set here is used as-is by getUrl instead of being computed.
            JsonElement urlElem = obj.get("Url");
            if (urlElem != null && !urlElem.isJsonNull()) {
                String url = urlElem.getAsString();
                article.url = url;
            }
            return article;
        }
    }
}
