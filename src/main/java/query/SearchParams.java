package query;

import java.util.HashMap;
import java.util.Objects;

/**
 * The text of an article search; searches and the search history compare by it.
 */
public final class SearchParams {
    public final String text;
    // The search's optional filters by name (author, languages, countries, start, stop, date,
    // hideSimilar); a plain text search has none.
    public final HashMap<String, String> data = new HashMap<>();

    public SearchParams(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    public final String getDataParameter(String name) {
        return getDataParameterOrDefault(name, "");
    }

    public final String getDataParameterOrDefault(String name, String defaultValue) {
        String value = data.get(name);
        return value != null ? value : defaultValue;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof SearchParams && Objects.equals(text, ((SearchParams) other).text));
    }

    @Override
    public int hashCode() {
        return text == null ? 0 : text.hashCode();
    }

    @Override
    public String toString() {
        return "SearchParams(text=" + text + ')';
    }
}
