/*
 * Builds main-thread Handlers that post asynchronous messages, picking the mechanism by API level,
 * and tries once at object initialization to wrap such a Handler for the main looper in a
 * coroutine dispatcher. Any failure there is swallowed by runCatching.
 */
package app.mainthread

import android.annotation.SuppressLint
import android.os.Build.VERSION.SDK_INT
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-thread dispatcher; a failure leaves it null.
        val mainDispatcher: HandlerDispatcher? = runCatching {
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    @SuppressLint("PrivateApi")
    fun createHandler(looper: Looper): Handler =
        if (SDK_INT >= 28) {
            val createAsyncHandler = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            createAsyncHandler.invoke(
                null,
                looper
            ) as Handler
        } else {
            try {
                // Below 28 the hidden (Looper, Callback, boolean) constructor is used with async
                // set to true. javaPrimitiveType is needed so the lookup matches the primitive
                // boolean parameter.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                Handler(looper)
            }
        }
}
