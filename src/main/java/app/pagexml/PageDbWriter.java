/*
 * When the page list element ends, replaces one issue's stored rows in the SQLite "pages" table
 * with the pages the PageParser collected. PageEndListener adds each finished page to the parser's
 * pages list, and this listener reads that list at its own end event. It deletes the rows keyed by
 * the first page's source timestamp and then inserts one row per page, all inside a single
 * transaction.
 */
package app.pagexml;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.EndElementListener;

import app.di3.PressReaderApp;
import app.issue2.IssuePage;


import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class PageDbWriter implements EndElementListener {
    public final PageParser collection;

    public PageDbWriter(PageParser pageParser) {
        this.collection = pageParser;
    }

    @Override
    public final void end() {
        PageParser pageParser = this.collection;
        Intrinsics.checkNotNullParameter(pageParser, "this$0");
        ArrayList arrayList = pageParser.pages;
        // No page element finished, so nothing is written and the existing rows stay.
        if (arrayList == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase database = PressReaderApp.getInstance().dataStore.getDatabase();
        // Without a database nothing is written, and no transaction is opened that would need
        // ending.
        if (database == null) {
            return;
        }
        try {
            try {
                database.beginTransaction();
                // An empty list skips the delete, and the loop below inserts nothing, so the
                // transaction commits with no change.
                if (!arrayList.isEmpty()) {
                    database.delete("pages", "my_library_item_id=?", new String[]{String.valueOf(((IssuePage) arrayList.get(0)).issue.getSource().timestamp)});
                }
                for (IssuePage issuePage : (ArrayList<IssuePage>) arrayList) {
                    // One ContentValues object is reused for every row, so it is cleared first;
                    // otherwise a null field could leave the previous page's value in place.
                    contentValues.clear();
                    contentValues.put("my_library_item_id", Long.valueOf(issuePage.issue.getSource().timestamp));
                    contentValues.put("page_number", Integer.valueOf(issuePage.pageIndex));
                    contentValues.put("page_name", issuePage.displayNumber);
                    contentValues.put("section_name", issuePage.sectionName);
                    contentValues.put("width", Integer.valueOf(issuePage.bounds.width));
                    contentValues.put("height", Integer.valueOf(issuePage.bounds.height));
                    contentValues.put("zoom_scales", issuePage.joinPageNumbers());
                    database.insert("pages", null, contentValues);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.log(e);
            }
        } finally {
            // Runs on both paths: it commits only when the transaction was marked successful and
            // rolls back otherwise.
            database.endTransaction();
        }
    }
}
