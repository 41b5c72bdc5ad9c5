package app.search;

import org.json.JSONObject;

/**
 * The query that the text view's advanced search dialog opens with; written out as a quoted
 * JavaScript string, as the dialog's other script calls pass their text.
 */
public final class AdvancedSearchQuery {
    public final String query;

    public AdvancedSearchQuery(String query) {
        this.query = query;
    }

    @Override
    public String toString() {
        return JSONObject.quote(query);
    }
}
