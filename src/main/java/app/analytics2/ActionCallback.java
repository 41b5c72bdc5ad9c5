/*
 * A one-method callback interface whose onAction takes no arguments and returns nothing.
 */
package app.analytics2;

public interface ActionCallback {
    void onAction();
}
