/*
 * Something that can be told to run its search again.
 */
package search;

public interface SearchController {
    void reload();
}
