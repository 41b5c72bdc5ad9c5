/*
 * Turns each Expunge start tag into an Expunge. It reads styling from the tag's attributes and
 * takes the page number left by the enclosing Page listener. It then publishes the object through
 * expungeHolder, so later Rect text can attach to it, and appends it to the parser's list.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.StartElementListener;

import search2.ValueHolder;

import java.util.Objects;

import app.download2.Issue;

import org.xml.sax.Attributes;

public final class ExpungeStartListener implements StartElementListener {
    public final ExpungeParser parser;
    public final ValueHolder expungeHolder;
    public final Issue item;
    public final app.connection.Holder pageNumberHolder;

    public ExpungeStartListener(ExpungeParser parser, ValueHolder expungeHolder, Issue item, app.connection.Holder pageNumberHolder) {
        this.parser = parser;
        this.expungeHolder = expungeHolder;
        this.item = item;
        this.pageNumberHolder = pageNumberHolder;
    }

    @Override
    public final void start(Attributes attributes) {
        ExpungeParser parser = this.parser;
        ValueHolder expungeHolder = this.expungeHolder;
        Issue item = this.item;
        app.connection.Holder pageNumberHolder = this.pageNumberHolder;
        Objects.requireNonNull(parser);
        Expunge expunge = new Expunge();
        expungeHolder.value = expunge;
        // The issue's timestamp is the key that the save and load code use for my_library_item_id.
        expunge.libraryItemId = item.timestamp;
        // Requires a Page start to have set the holder first, since a null value cannot be
        // unboxed.
        expunge.pageNumber = ((Integer) pageNumberHolder.value);
        expunge.label = attributes.getValue("Label");
        // Numeric attributes must be present and decimal, or parseInt throws.
        expunge.labelOrientation = Integer.parseInt(attributes.getValue("LabelOrientation"));
        expunge.fontName = attributes.getValue("FontName");
        expunge.fontSize = Integer.parseInt(attributes.getValue("FontSize"));
        // colors come without alpha, so they are made fully opaque
        expunge.fontColor = (0xFF000000 | Integer.parseInt(attributes.getValue("FontColor")));
        // Names must match the constants exactly, such as Solid, or valueOf throws.
        expunge.borderStyle = Expunge.BorderStyle.valueOf(attributes.getValue("BorderStyle"));
        expunge.borderThickness = Expunge.BorderThickness.valueOf(attributes.getValue("BorderThickness"));
        // For example, BorderColor 255 becomes 0xFF0000FF, opaque blue.
        expunge.borderColor = (0xFF000000 | Integer.parseInt(attributes.getValue("BorderColor")));
        expunge.fillColor = (0xFF000000 | Integer.parseInt(attributes.getValue("FillColor")));
        parser.expunges.add(expunge);
    }
}
