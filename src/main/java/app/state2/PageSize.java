/*
 * Keeps only the width and height of its four constructor arguments.
 */
package app.state2;

public final class PageSize {

    public final int height;
    public final int width;

    public PageSize(String number, String name, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
