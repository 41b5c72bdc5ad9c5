/*
 * Exposes whether it is added, a flag for updating news, and a permissions-event callback.
 */
package news

interface NewsFragment {
    val isAdded: Boolean

    var shouldUpdateNews: Boolean

    fun onPermissionsEvent(payload: Any?)
}
