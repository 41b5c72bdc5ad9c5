/*
 * Home view model contract with a single reload operation.
 */
package home;

public interface HomeViewModel {
    void reload();
}
