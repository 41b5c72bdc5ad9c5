/*
 * A MediaItem subtype that adds no members of its own.
 */
package app.issue2;

public class LayoutItem extends MediaItem {

}
