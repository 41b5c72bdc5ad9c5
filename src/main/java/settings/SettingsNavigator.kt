package settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system settings screens the app sends the user to.
 */
object SettingsNavigator {

    sealed class Destination {
        /** The system page of this app (its permissions among them). */
        object App : Destination()
    }

    fun open(context: Context, destination: Destination) {
        val intent = when (destination) {
            Destination.App -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null))
        }
        // Started from a plain context, the settings screen needs a task of its own.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
