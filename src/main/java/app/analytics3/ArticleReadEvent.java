/*
 * Collects the per-article items of one reading event. addItem appends an Item built from its
 * arguments in call order, and repeated articles stay as separate entries.
 */
package app.analytics3;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of one idle scroll range of a flow list, recorded as one timed reading event.
 */
public final class ArticleReadEvent extends ReadEvent {
    public final List<Item> items = new ArrayList<>();

    /**
     * readRatio and visibilityRatio are stored exactly as given; nothing here checks their range.
     */
    public final void addItem(String title, float readRatio, float visibilityRatio, boolean fullView, String text, String language, JsonElement payload) {
        items.add(new Item(title, readRatio, visibilityRatio, fullView, text, language, payload));
    }

    /**
     * One article's reading figures; every field is final and set only in the constructor.
     */
    public static final class Item {
        public final String title;
        public final float readRatio;
        public final float visibilityRatio;
        public final boolean fullView;
        public final String text;
        public final String language;
        public final JsonElement payload;

        public Item(String title, float readRatio, float visibilityRatio, boolean fullView, String text, String language, JsonElement payload) {
            this.title = title;
            this.readRatio = readRatio;
            this.visibilityRatio = visibilityRatio;
            this.fullView = fullView;
            this.text = text;
            this.language = language;
            this.payload = payload;
        }
    }
}
