package app.ping

import com.marfeel.compass.core.ping.IngestPingEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Фоновый цикл [IngestPingEmitter]: на каждом круге, пока флаг `f` не выставлен, запускает
 * отправку кадра ping’а, затем ждёт интервал `b`.
 */
internal class PingEmitterLoop(private val emitter: IngestPingEmitter) {

    /** Бесконечный цикл отправки ping’ов. */
    suspend fun CoroutineScope.start() {
        // The loop never exits by itself; it ends only when the enclosing scope is cancelled,
        // because delay is the cancellation point.
        do {
            if (!emitter.f) {
                // Each send runs in its own child coroutine, so a slow send does not stretch the
                // interval. Sends can therefore overlap.
                launch(Dispatchers.IO) { flush() }
            }

            // `b` перечитывается на каждом круге.
            delay(emitter.b)
        } while (true)
    }

    /**
     * Один кадр: увеличивает счётчик `b` в состоянии и отправляет ping, собранный из снимка,
     * взятого до увеличения.
     */
    private fun flush() {
        val state = emitter.e ?: return
        // The counter is bumped before building, so the ping carries the pre-increment value.
        // Example: b = 3 sends 3 and stores 4.
        emitter.e = state.copy(b = state.b + 1)

        val data = emitter.a.buildPingData(state)
        if (data != null) emitter.a.sendPing(data)
    }
}
