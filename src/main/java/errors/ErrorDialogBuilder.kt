package errors

import android.content.Context
import app.di3.PressReaderApp
import com.evsanor.ledevoirandroid.R

/**
 * Shows an error to the user in the app's simple alert, under the generic error title.
 */
object ErrorDialogBuilder {

    sealed class ErrorType {
        class Failure(val error: Throwable) : ErrorType()
    }

    @JvmStatic
    fun show(context: Context, type: ErrorType) {
        val message = when (type) {
            is ErrorType.Failure -> type.error.localizedMessage ?: context.getString(R.string.error_contacting_server)
        }
        PressReaderApp.getInstance().license
            .buildSimpleAlert(context, context.getString(R.string.error_dialog_title), message)
            .show()
    }
}
