package app.reading.fragments

import app.bus.EventBus
import app.event.ItemHolder

abstract class ObservingController : BaseController() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // Registered in init, so every subclass instance finishes itself when an ItemHolder event
        // arrives.
        subscription.a(
            EventBus.subscribe(ItemHolder::class.java)
                .k(so.a_2.b)
                .l { finish() }
        )
    }

}
