/*
 * Holds one expunge box for a page: its label text and font, its border and fill colors, and the
 * page-space rectangles it covers.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import app.issue2.PageRect;

import java.util.ArrayList;
import java.util.List;

public final class Expunge {
    public long libraryItemId;
    public int pageNumber;
    public String label;
    public int labelOrientation;
    public String fontName;
    public int fontSize;
    public int fontColor;
    public BorderStyle borderStyle;
    public BorderThickness borderThickness;
    public int borderColor;
    public int fillColor;

    public List<PageRect> rects = new ArrayList<>();
    public enum BorderStyle {
        None,
        Solid
    }
    /**
     * Each ordinal plus one is the border inset in page units.
     */
    public enum BorderThickness {
        Thin,
        Medium,
        Thick
    }
}
