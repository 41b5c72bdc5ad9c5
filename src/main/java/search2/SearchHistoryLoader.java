/*
 * Callable that returns up to five past search texts, newest first, as HistoryItem objects. It is
 * meant to be run off the main thread, for example through an Rx source. Any failure is logged,
 * and the list built so far is returned, which is empty when the query itself fails.
 */
package search2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import logging.Logger;

public final class SearchHistoryLoader implements Callable {

    public final int limit;
    public final SearchDatabase database;
    public final String query;

    public SearchHistoryLoader(SearchDatabase database, String query) {
        this.database = database;
        this.query = query;
        this.limit = 5;
    }

    @Override
    public final Object call() {
        ArrayList<HistoryItem> result = new ArrayList<>();
        try {
            String sql;
            if (TextUtils.isEmpty(query))
                sql = "SELECT history_text, history_time FROM full_text_search_history group by history_text order by history_time DESC";
            else
                sql = "SELECT history_text, history_time FROM full_text_search_history where history_text MATCH '" + database.escapeQuotes(query) + "*' group by history_text order by history_time DESC";
            // The limit of 5 is applied while reading the cursor, not in the SQL.
            List<HashMap<String, String>> rows = database.queryRows(sql, limit);
            for (HashMap<String, String> row : rows) {
                HistoryItem item = new HistoryItem(row.get("history_text"));
                result.add(item);
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
        return result;
    }
}
