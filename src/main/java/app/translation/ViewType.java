/*
 * Screens where auto-translation may be offered; the keys of the per-view offer switches.
 */
package app.translation;

public enum ViewType {
    TEXT_VIEW,
    ARTICLE_DETAILS;

    private ViewType() {
    }
}
