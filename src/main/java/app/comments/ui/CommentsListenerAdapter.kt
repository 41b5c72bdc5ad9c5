package app.comments.ui

import app.di3.PressReaderApp
import app.issue2.Article
import app.navigation.Navigator
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView

/**
 * The comments screen's thread listener, as the article popup's comments listener: sign-in goes to
 * the login screen, back dismisses the screen, and an updated article goes on to the screen's own
 * listener.
 */
class CommentsListenerAdapter(private val fragment: CommentsFragment) : CommentsThreadView.Listener {

    override fun onLoginRequired() {
        PressReaderApp.getInstance().navigator.openLogin(Navigator.getCurrentFragment(fragment.context))
    }

    override fun dismiss() {
        fragment.dismiss()
    }

    override fun onArticleUpdated(a: Article) {
        fragment.listener?.onArticleUpdated(a)
    }
}
