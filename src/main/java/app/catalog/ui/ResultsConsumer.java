/*
 * A callback that accepts one BooksFragment.SearchSection result.
 */
package app.catalog.ui;

public interface ResultsConsumer {
    void deliver(BooksFragment.SearchSection result);
}
