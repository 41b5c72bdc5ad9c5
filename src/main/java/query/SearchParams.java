package query;

import java.util.Objects;

/**
 * The text of an article search; searches and the search history compare by it.
 */
public final class SearchParams {
    public final String text;

    public SearchParams(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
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
