/*
 * Two calls with no results; update accepts any value, including null.
 */
package books

interface BookDetailsPresenter {
    fun clear()

    fun update(item: Any?)
}
