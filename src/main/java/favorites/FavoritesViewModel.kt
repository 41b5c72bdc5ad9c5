/*
 * Contract for a favourites model: whether it is active, and a reload.
 */
package favorites

interface FavoritesViewModel {
    fun isActive(): Boolean

    fun reload()
}
