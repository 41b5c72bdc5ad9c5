package comments

import androidx.lifecycle.ViewModel
import app.di3.PressReaderApp
import com.evsanor.pressreader.android.core.Service

/** The comments screen's state: the service whose account reads and posts the comments. */
class CommentsViewModel : ViewModel() {

    var service: Service? = currentService()
        private set

    /** The signed-in account may have changed: the comments use the current default service. */
    fun reload() {
        service = currentService()
    }

    private fun currentService(): Service? = PressReaderApp.getInstance().router.defaultService
}
