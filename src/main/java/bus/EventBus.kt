/*
 * A process-wide event bus. post pushes an event into one serialized subject, and each
 * listen-style call returns a Flowable of the posted events of one class. The many fields and
 * methods are aliases of this object and of listen.
 */
package bus

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object EventBus {

    /**
     * PublishSubject keeps no history, so subscribers see only events posted after they subscribe.
     * toSerialized lets post be called from several threads at once.
     */
    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    @JvmField val instance: EventBus = this
    @JvmField val DEFAULT: EventBus = this
    @JvmField val defaultBus: EventBus = this
    @JvmField val builder: EventBus = this
    @JvmField val Builder: EventBus = this
    @JvmField val bus: EventBus = this
    @JvmField val Companion: EventBus = this

    fun getInstance(): EventBus = this

    @JvmStatic
    fun post(event: Any) {
        subject.onNext(event)
    }

    @JvmStatic
    fun publish(event: Any) = post(event)

    @JvmStatic
    fun <T : Any> listen(type: Class<T>): Flowable<T> =
        subject.ofType(type).toFlowable(BackpressureStrategy.BUFFER)

    @JvmStatic
    fun <T : Any> observe(type: Class<T>): Flowable<T> = listen(type)

    @JvmStatic
    fun <T : Any> ofType(type: Class<T>): Flowable<T> = listen(type)

    @JvmStatic
    fun <T : Any> forClass(type: Class<T>): Flowable<T> = listen(type)

    @JvmStatic
    fun <T : Any> toObservable(type: Class<T>): Flowable<T> = listen(type)

    @JvmStatic
    fun <T : Any> getObservable(type: Class<T>): Flowable<T> = listen(type)

    @JvmStatic
    fun <T : Any> subscribe(type: Class<T>): Flowable<T> = listen(type)

    /**
     * Reified shortcut for listen; being inline and reified, it is callable only from Kotlin.
     */
    inline fun <reified T : Any> asFlowable(): Flowable<T> = listen(T::class.java)
}
