package app.reading.fragments

import bus.EventBus
import app.event.ItemHolder
import io.reactivex.schedulers.Schedulers
import android.os.Handler
import android.os.Looper

abstract class ObservingController : BaseController() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // Registered in init, so every subclass instance finishes itself when an ItemHolder event
        // arrives.
        subscription.add(
            EventBus.subscribe(ItemHolder::class.java)
                .observeOn(Schedulers.from { r -> Handler(Looper.getMainLooper()).post(r) })
                .subscribe { finish() }
        )
    }

}
