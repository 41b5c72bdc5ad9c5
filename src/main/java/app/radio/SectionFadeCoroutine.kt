package app.radio

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits two seconds, then fades the view out on the main thread.
suspend fun SectionFadeCoroutine(targetView: View) {
    delay(2000)

    // ObjectAnimator must be created and started on a thread with a Looper, so the fade is
    // switched to Main after the delay.
    withContext(Dispatchers.Main) {
        val animation =
            ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
                .setDuration(1000)

        animation.interpolator = LinearInterpolator()
        animation.start()
    }
}
