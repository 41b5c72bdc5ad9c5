/*
 * Shows the comments thread for an article in a dialog-style fragment. onAttach fetches the
 * view-model factory from the app component, and the view model is then built lazily from that
 * factory. onBindingCreated loads the thread view with the view model's service, the article and
 * an optional comment id. Picked files come back through onActivityResult and go to the thread's
 * attachment upload.
 */
package app.comments.ui

import comments.CommentsViewModel
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.di3.AppComponent
import app.issue2.Article
import app.reading.fragments.BaseDialogBindingFragment
import util.BundleUtils
import app.viewholder.CommentsThreadViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView

class CommentsFragment : BaseDialogBindingFragment<CommentsThreadViewHolder>() {

    private val commentId: String? by lazy {
        arguments?.getString("comment")
    }

    private val newspaperMode: Boolean by lazy {
        arguments?.getBoolean("newspaper_mode") ?: false
    }

    /**
     * Built on first access from viewModelProvider, so that field must be set by then; onAttach
     * sets it only when a component is present.
     */
    private val viewModel: CommentsViewModel by viewModels { viewModelProvider }

    var listener: CommentsListener? = null

    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Must be assigned before the view binding is created, since onBindingCreated reads it.
     */
    lateinit var article: Article

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val factoryProvider = BundleUtils.component
        if (factoryProvider != null) {
            viewModelProvider = (factoryProvider as AppComponent).componentProvider.get()
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> CommentsThreadViewHolder get() =
        CommentsThreadViewHolder::inflate

    override fun onBindingCreated(binding: CommentsThreadViewHolder) {

        val secondThread: CommentsThreadView = this.binding.secondThread

        secondThread.load(viewModel.service, article, commentId)

        secondThread.setListener(CommentsListenerAdapter(this))
        secondThread.fitsSystemWindows = !newspaperMode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val commentsThreadView: BaseCommentsThreadView = binding.secondThread
        // A result without data gives a null uri, which is still passed on to uploadAttachment.
        val fileUri = data?.data
        commentsThreadView.addCommentView.uploadAttachment(fileUri)
    }

    interface CommentsListener {
        fun onArticleUpdated(article: Article)
    }

    companion object {
    }
}
