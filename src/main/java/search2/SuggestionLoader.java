/*
 * Callable that produces up to ten autocomplete suggestions from the suggestions FTS table. It
 * normalizes the typed text and turns every word into a prefix term. It then asks `snippet()` for
 * a window of words around each match, cleans each fragment and drops duplicates regardless of
 * case. `SearchDatabase.querySuggestions` runs it on the io scheduler and maps any error to an
 * empty list.
 */
package search2;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import app.api.SearchApi;

public final class SuggestionLoader implements Callable {

    public final int limit;
    public final SearchDatabase database;
    public final String query;

    public SuggestionLoader(SearchDatabase database, String query) {
        this.database = database;
        this.query = query;
        this.limit = 10;
    }

    @Override
    public final Object call() {
        String plainQuery = query;
        // The trailing space is checked before trimming removes it; it widens the snippet by one
        // word, e.g. "new york " gives offset 3.
        boolean endedWithSpace = plainQuery != null && plainQuery.length() > 0 && plainQuery.charAt(plainQuery.length() - 1) == ' ';
        // Removes every character that is not a word character or whitespace, e.g. "rock'n roll!"
        // becomes "rockn roll", which also keeps quotes out of the MATCH literal built below.
        plainQuery = plainQuery.replaceAll("[^\\w\\d\\s]", "");
        plainQuery = plainQuery.replaceAll("\\s+", " ");
        plainQuery = plainQuery.trim();
        String fullTextSearchQuery;
        String[] words = plainQuery.split("\\s");
        final int wordCount = words.length;
        StringBuilder wordBuilder = new StringBuilder();
        // Each word becomes a prefix term, e.g. "new york" becomes "new* york*"; an empty cleaned
        // query yields just "*".
        for (int i = 0; i < wordCount; i++) {
            wordBuilder.append(words[i]);
            wordBuilder.append("*");
            if (i < wordCount - 1)
                wordBuilder.append(" ");
        }
        int offset = wordCount;
        if (endedWithSpace) offset++;
        fullTextSearchQuery = wordBuilder.toString();
        List<SearchApi.Suggestion> result = new ArrayList<>();
        // Queries shorter than three characters are not searched
        if (fullTextSearchQuery.length() >= 3) {
            // The length includes the added asterisks, so "ab" becomes "ab*" and is searched,
            // while "a" becomes "a*" and is not.
            StringBuilder queryBuilder = new StringBuilder();
            // snippet() is called with empty match markers and an empty ellipsis, and with column
            // -1 so any column may supply the fragment; `offset` sets how many tokens the fragment
            // holds.
            queryBuilder.append("SELECT DISTINCT (snippet(suggestions,'','','', -1, ");
            queryBuilder.append(offset);
            queryBuilder.append(")) AS term FROM ");
            queryBuilder.append("suggestions");
            queryBuilder.append(" WHERE ");
            queryBuilder.append("suggestions");
            queryBuilder.append(" MATCH '");
            queryBuilder.append(fullTextSearchQuery);
            queryBuilder.append("' LIMIT ");
            // The limit applies to distinct raw snippets, so after cleaning and deduplication
            // fewer than ten suggestions may remain.
            queryBuilder.append(limit);
            queryBuilder.append(";");
            HashSet<String> filteredSuggestions = new HashSet<>();
            Cursor cursor = database.database.rawQuery(queryBuilder.toString(), null);
            while (cursor.moveToNext()) {
                String text = cursor.getString(0);
                text = text.replaceAll("[^\\w\\d\\s]", "");
                text = text.replaceAll("\\s+", " ");
                text = text.trim();
                // Dedup uses the lower-cased text, so "New York" and "new york" give one
                // suggestion, keeping the casing seen first.
                if (TextUtils.isEmpty(text) || filteredSuggestions.contains(text.toLowerCase()))
                    continue;
                filteredSuggestions.add(text.toLowerCase());
                final SearchApi.Suggestion suggestion = new SearchApi.Suggestion(text);
                result.add(suggestion);
            }
            cursor.close();
        }
        return result;
    }
}
