/*
 * Models a block of text together with its style, its page rectangles and its inline formatting
 * markups. A block can be filled from a JSON string or object, or through SAX listeners on a
 * caption element. Roles and some markup kinds set a style number: 1 for annotation or quote, 2
 * for title, 3 for HTML. TextElementHolder collects the content of one XML element, and getContent
 * hands it on only when the content is not blank.
 */
package app.issue2;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.json.JsonUtils;

public final class TextContent {

    /**
     * Null after the no-argument constructor or when the JSON value is neither a primitive nor an
     * object.
     */
    public String text;
    public final ArrayList<PageRect> items = new ArrayList<>();
    /**
     * 0 is the default; 1 is set by an annotation role or a quote markup, 2 by a title or
     * paratitle role, and 3 by an HTML markup.
     */
    public int style = 0;
    public ArrayList<Markup> markups = new ArrayList<>();

    public TextContent(String text) {
        this.text = text;
    }

    public TextContent() {
    }

    /**
     * A JSON primitive becomes the text directly. An object supplies its text from "Text" or
     * "text", defaulting to an empty string, and may add a role and markups.
     */
    public TextContent(JsonElement captionElem) {
        if (captionElem.isJsonPrimitive()) {
            text = captionElem.getAsString();
        } else if (captionElem.isJsonObject()) {
            JsonObject obj = captionElem.getAsJsonObject();
            text = JsonUtils.getStringOr(obj, "", new String[]{"Text", "text"});
            String role = JsonUtils.getStringOr(obj, null, new String[]{"Role", "type"});
            // Markups are read only inside this branch, so an object with neither Role nor type
            // keeps no markups. Roles other than the three listed leave the style at 0.
            if (role != null) {
                switch (role) {
                    case "annotation": {
                        style = 1;
                    }
                    break;
                    case "title":
                    case "paratitle": {
                        style = 2;
                    }
                    break;
                }
                JsonArray markupsElem = null;
                String[] markupKeys = new String[]{"markups", "Markups"};
                // "markups" is tried before "Markups", and the first array found is used.
                for (String key : markupKeys) {
                    markupsElem = JsonUtils.getArray(obj, key);
                    if (markupsElem != null) {
                        break;
                    }
                }

                if (markupsElem != null) {
                    for (JsonElement markupElem : markupsElem) {
                        // Elements of the array that are not objects are skipped. The markups that
                        // are kept stay in array order.
                        if (markupElem.isJsonObject()) {
                            Markup m = new Markup(markupElem);
                            // text formatting markups are only kept when they cover a non-empty range
                            switch (m.formatting) {
                                case BOLD:
                                case ITALIC:
                                case LINK:
                                case LOWERCASE:
                                case UPPERCASE: {
                                    // The break leaves the switch, so a markup with start 5 and
                                    // end 5 is dropped, while one with start 2 and end 7 falls
                                    // through and is added.
                                    if (m.end <= m.start)
                                        break;
                                }
                                case QUOTE:
                                case HTML:
                                default: {
                                    markups.add(m);
                                    // Style follows the last quote or HTML markup added, which
                                    // overrides any style set by the role.
                                    if (m.formatting == Formatting.QUOTE)
                                        style = 1;
                                    else if (m.formatting == Formatting.HTML)
                                        style = 3;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Blank means null or empty text and no rectangles.
     */
    public boolean isBlank() {
        return TextUtils.isEmpty(text) && items.size() == 0;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Collects one TextContent from an XML element through listeners, whose kinds pick what each
     * one does.
     */
    public static final class TextElementHolder {
        public TextContent content;

        /**
         * Registers listeners on the element itself and on its text and rect children. The two
         * child listeners are of different classes even though both are named ValueTextListener.
         */
        public TextElementHolder(Element caption) {
            caption.setStartElementListener(new XmlStartListener(this, 2));

            Element text = caption.getChild("text");
            text.setEndTextElementListener(new app.dispatch.ValueTextListener(this, 2));

            Element rect = caption.getChild("rect");
            rect.setEndTextElementListener(new ValueTextListener(this, 1));
        }

        /**
         * Returns null for missing or blank content, so the parser leaves the image's caption or
         * byline null instead of storing an empty one.
         */
        public TextContent getContent() {
            if (content == null || content.isBlank())
                return null;
            return content;
        }
    }

    public static final class Markup {
        public final int start;
        public final int end;
        public final Formatting formatting;
        public final String href;
        public final String html;

        /**
         * start, end and formatting default to 0 when missing, so a missing formatting becomes
         * UNDEFINED. href and html are null unless an attributes object holds them.
         */
        public Markup(JsonElement element) {
            start = JsonUtils.getInt(element, "start", 0);
            end = JsonUtils.getInt(element, "end", 0);
            formatting = Formatting.valueOf(JsonUtils.getInt(element, "formatting", 0));

            JsonObject attrs = JsonUtils.getObject(element, "attributes");
            if (attrs != null) {
                href = JsonUtils.getStringValue(attrs, "href");
                html = JsonUtils.getStringValue(attrs, "html");

                JsonUtils.readInt(attrs, "width");
                JsonUtils.readInt(attrs, "height");
            } else {
                href = null;
                html = null;
            }
        }
    }

    public enum Formatting {
        UNDEFINED(0x00),
        BOLD(0x01),
        ITALIC(0x02),
        LINK(0x03),
        QUOTE(0x04),
        UPPERCASE(0x05),
        LOWERCASE(0x06),
        HTML(0x07);

        public final int value;

        Formatting(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; an unmatched value such as 9 returns UNDEFINED, which
         * the TextContent constructor keeps whatever its range.
         */
        public static Formatting valueOf(int value) {
            for (Formatting e : values()) {
                if (e.value == value)
                    return e;
            }
            return UNDEFINED;
        }
    }
}
