package home

import io.reactivex.disposables.Disposable

interface HomePresenter {
    var isNeedBackToTop: Boolean

    var disposable: Disposable?

    fun refresh()
}
