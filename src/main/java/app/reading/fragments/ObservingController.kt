/*
 * Base screen that finishes itself as cancelled, on the main thread, whenever an ItemHolder event
 * is posted on EventBus, until the shared subscription is cleared.
 */
package app.reading.fragments

import bus.EventBus
import app.event.ItemHolder
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class ObservingController : BaseController() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        subscription.add(
            EventBus.subscribe(ItemHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() }
        )
    }

}
