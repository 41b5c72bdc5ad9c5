package email

import android.app.Activity
import android.content.Intent

/**
 * A send intent that the caller fills in (addresses, type) and then starts from the activity.
 */
class EmailIntentBuilder(private val activity: Activity) {
    val intent = Intent(Intent.ACTION_SEND)

    fun start() {
        activity.startActivity(intent)
    }
}
