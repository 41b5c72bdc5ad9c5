package app.catalog.issues;

/**
 * Load state of the bundle payment options list.
 */
public enum Status {
    SUCCESS,
    EMPTY,
    LOADING,
    ERROR
}
