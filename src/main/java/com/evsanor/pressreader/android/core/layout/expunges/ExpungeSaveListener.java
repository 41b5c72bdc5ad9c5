/*
 * Persists the expunges collected by an ExpungeParser once the root element ends, replacing the
 * issue's stored rows with one row per expunge. Enums are stored as ordinals and the rectangle
 * list as Gson JSON, the form LoaderFromDatabase reads back.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.EndElementListener;

import app.di3.PressReaderApp;

import com.google.gson.Gson;

import java.util.List;

import app.download2.Issue;

import timber.log.Timber;

import app.db.ExpungeTable;

public final class ExpungeSaveListener implements EndElementListener {
    public final ExpungeParser parser;
    public final Issue item;

    public ExpungeSaveListener(ExpungeParser parser, Issue item) {
        this.parser = parser;
        this.item = item;
    }

    @Override
    public final void end() {
        ExpungeParser parser = this.parser;
        Issue item = this.item;
        final SQLiteDatabase db;
        // With nothing parsed, the method returns without touching the database, so previously
        // stored expunges stay.
        if (!parser.expunges.isEmpty()) {
            ExpungeTable.deleteExpunges(item);
            List<Expunge> expunges = parser.expunges;
            // One ContentValues instance is reused and cleared for each row.
            final ContentValues values = new ContentValues();
            db = PressReaderApp.getInstance().dataStore.getDatabase();
            if (db == null) {
                return;
            }
            try {
                // All inserts share one transaction; an exception skips setTransactionSuccessful,
                // and endTransaction then rolls back every row inserted so far.
                db.beginTransaction();
                for (Expunge expunge : expunges) {
                    values.clear();
                    values.put("my_library_item_id", expunge.libraryItemId);
                    values.put("page_number", expunge.pageNumber);
                    values.put("label", expunge.label);
                    values.put("label_orientation", expunge.labelOrientation);
                    values.put("font_name", expunge.fontName);
                    values.put("font_size", expunge.fontSize);
                    values.put("font_color", expunge.fontColor);
                    // These are stored as ordinals, so reordering the BorderStyle or
                    // BorderThickness constants changes the meaning of rows already saved.
                    values.put("border_style", expunge.borderStyle.ordinal());
                    values.put("border_thickness", expunge.borderThickness.ordinal());
                    values.put("border_color", expunge.borderColor);
                    values.put("fill_color", expunge.fillColor);
                    values.put("rects", new Gson().toJson(expunge.rects));
                    db.insert("expunges", null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Timber.e(ex);
            } finally {
                db.endTransaction();
            }
        }
    }
}
