/*
 * Event carrying a changed item, which may be null, exposed to Java as a field.
 */
package events

class FavoritesChangedEvent(@JvmField val item: Any?)
