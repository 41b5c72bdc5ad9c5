/*
 * Names five layout styles, from a plain list to a carousel.
 */
package app.filter;

public enum LayoutMode {
    List,
    GridSmall,
    Grid,
    Newsstand,
    Carousel
}
