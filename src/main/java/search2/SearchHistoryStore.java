/*
 * Records each performed search's text, with the current time in milliseconds, into the history
 * table of the user profile database. A failed write is logged, not thrown. Because REPLACE on
 * this FTS table has no rowid to collide with, every call adds a new row, and SearchHistoryLoader
 * collapses duplicates by grouping on the text.
 */
package search2;

import app.di3.PressReaderApp;

import logging.Logger;

import query.SearchParams;

@SuppressWarnings("ConstantConditions")
public final class SearchHistoryStore {

    public final void saveHistory(SearchParams params) {
        final SearchDatabase userDatabase = PressReaderApp.getInstance().getUserProfile();
        String searchQuery = params.getText();
        long millis = System.currentTimeMillis();
        String query = "REPLACE INTO full_text_search_history(history_text, history_time) " +
                "VALUES(?, ?);";
        try {
            userDatabase.database.execSQL(query, new Object[]{searchQuery, millis});
        } catch (Throwable ex) {
            Logger.log(ex);
        }
    }
}
