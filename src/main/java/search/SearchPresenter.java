/*
 * Receives each new SearchState to present through setState.
 */
package search;

public interface SearchPresenter {
    void setState(SearchState state);
}
