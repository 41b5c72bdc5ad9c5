/*
 * Home presenter contract: a mutable back-to-top flag and a refresh call.
 */
package home

interface HomePresenter {
    var isNeedBackToTop: Boolean

    fun refresh()
}
