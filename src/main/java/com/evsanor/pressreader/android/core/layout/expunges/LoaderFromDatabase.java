/*
 * Reads back the expunges saved for an issue, one Expunge per row whose my_library_item_id equals
 * the issue's timestamp. It reverses the save step: ordinals become enum constants and the JSON
 * column becomes a PageRect list.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.database.Cursor;

import app.di3.PressReaderApp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.download2.Issue;
import app.issue2.IssueContents;
import app.issue2.PageRect;

import app.newspapers.query.DatabaseQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;


import timber.log.Timber;

public final class LoaderFromDatabase {
    public static List<Expunge> load(IssueContents issue) {
        Issue item = issue.getSource();
        Cursor cursor = DatabaseQuery.query(PressReaderApp.getInstance().dataStore.getDatabase(),
                "expunges", null, "my_library_item_id = ?", new String[]{String.valueOf(item.timestamp)}, null);
        // A null cursor yields null, while a query with no matching rows yields an empty list.
        if (cursor == null) {
            return null;
        }
        // The anonymous TypeToken keeps the generic element type at runtime, so Gson builds
        // PageRect objects rather than generic maps.
        Type rectsType = new TypeToken<ArrayList<PageRect>>() {
        }.getType();
        List<Expunge> expunges = new ArrayList<>();
        try {
            // Column indexes are looked up once, before the loop, rather than for every row.
            int libraryItemIdIndex = cursor.getColumnIndex("my_library_item_id");
            int pageNumberIndex = cursor.getColumnIndex("page_number");
            int labelIndex = cursor.getColumnIndex("label");
            int labelOrientationIndex = cursor.getColumnIndex("label_orientation");
            int fontNameIndex = cursor.getColumnIndex("font_name");
            int fontSizeIndex = cursor.getColumnIndex("font_size");
            int fontColorIndex = cursor.getColumnIndex("font_color");
            int borderStyleIndex = cursor.getColumnIndex("border_style");
            int borderThicknessIndex = cursor.getColumnIndex("border_thickness");
            int borderColorIndex = cursor.getColumnIndex("border_color");
            int fillColorIndex = cursor.getColumnIndex("fill_color");
            int rectsIndex = cursor.getColumnIndex("rects");
            while (cursor.moveToNext()) {
                Expunge expunge = new Expunge();
                expunge.libraryItemId = cursor.getLong(libraryItemIdIndex);
                expunge.pageNumber = cursor.getInt(pageNumberIndex);
                expunge.label = cursor.getString(labelIndex);
                expunge.labelOrientation = cursor.getInt(labelOrientationIndex);
                expunge.fontName = cursor.getString(fontNameIndex);
                expunge.fontSize = cursor.getInt(fontSizeIndex);
                // Colors come back exactly as they were saved, with alpha already included.
                expunge.fontColor = cursor.getInt(fontColorIndex);
                // The stored ordinal indexes values(), so it must fall within the enum's constants
                // in their current order, or the array access throws.
                expunge.borderStyle = Expunge.BorderStyle.values()[cursor.getInt(borderStyleIndex)];
                expunge.borderThickness = Expunge.BorderThickness.values()[cursor.getInt(borderThicknessIndex)];
                expunge.borderColor = cursor.getInt(borderColorIndex);
                expunge.fillColor = cursor.getInt(fillColorIndex);
                try {
                    // A JSON string that fails to parse is logged, and the expunge keeps the empty
                    // list it was created with, so it is still returned but draws nothing.
                    expunge.rects = new Gson().fromJson(cursor.getString(rectsIndex), rectsType);
                } catch (Exception ex) {
                    Timber.e(ex);
                }
                expunges.add(expunge);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return expunges;
    }
}
