/*
 * Collects many unrelated deferred actions into a single Runnable class. A caller builds one with
 * a target object and one of the companion's type codes, then posts or schedules it; run switches
 * on the code, casts target to the matching class and performs one action on it. The two values
 * must agree, because each branch casts target without checking, and a mismatch throws
 * ClassCastException only when the task runs, not when it is built. The gallery branch schedules
 * runnables on the fragment's own handler, so it keeps polling until its image has a drawable.
 */
package app.tasks

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.widget.ContentLoadingProgressBar
import app.account.AccountFragment
import app.article.view.ArticleSimilarViewHolder
import app.auth2.BaseAuthProvider
import app.mediaplayer.MediaPlaybackViewModel
import accounts.AccountsListFragment
import com.appboy.Appboy
import com.appboy.ui.R
import com.appboy.ui.inappmessage.InAppMessageWebViewClient
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.pageslider.PageSliderView
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher
import com.evsanor.pressreader.android.search.SearchAutoComplete
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.TouchImageView
import app.di3.PressReaderApp
import java.util.Objects

/**
 * target is held strongly for the task's whole lifetime, so a queued instance keeps its fragment
 * or view reachable until it runs or is removed.
 */
class TaskRunnable(val target: Any, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            TYPE_PROGRESSBAR_HIDE -> {
                val progressBar = target as ContentLoadingProgressBar
                // Cancels a pending show; a bar shown less than 500 ms ago hides once that time is up.
                progressBar.hide()
            }
            // Reflection is needed because the method is not public. getDeclaredMethod looks only
            // at target's exact class, so passing a subclass instance would throw
            // NoSuchMethodException.
            TYPE_EMOJI_CREATE_METADATA -> {
                // emoji2's own loader task, merged here by R8: FontRequestMetadataLoader.createMetadata is package-private.
                target.javaClass.getDeclaredMethod("createMetadata").apply { isAccessible = true }.invoke(target)
            }
            TYPE_APPBOY -> {
                Appboy.q(target as Appboy)
            }
            TYPE_INAPP_MESSAGE_WEBVIEW -> {
                InAppMessageWebViewClient.a(target as InAppMessageWebViewClient)
            }
            // Polls the gallery's current page. While it has no drawable, the fragment's
            // checkReadyRunnable is posted again after 200 ms; once a drawable is there, the
            // fragment's hideRunnable is rescheduled to 3000 ms.
            TYPE_CHECK_IMAGE_READY -> {
                val view: ImageGalleryFragment = target as ImageGalleryFragment
                val adapter = view.binding.articleGallery.adapter
                // Any adapter other than ImageGalleryAdapter, including no adapter, leaves holder
                // null. That counts as not ready and keeps the 200 ms retry going.
                val holder = if (adapter is ImageGalleryFragment.ImageGalleryAdapter) {
                    adapter.currentView
                } else {
                    null
                }
                val image: ImageView? = holder?.findViewById<TouchImageView>(R.id.image)

                if (image?.drawable != null) {
                    // Removing first keeps only one hide pending. Without it, two ready checks 1 s
                    // apart would leave hideRunnable queued twice.
                    view.mainHandler.removeCallbacks(view.hideRunnable)
                    view.mainHandler.postDelayed(view.hideRunnable, 3000L)
                } else {
                    view.mainHandler.postDelayed(view.checkReadyRunnable, 200L)
                }
            }
            TYPE_ACCOUNT_FRAGMENT_SHOW_MSG -> {
                val fragment = target as AccountFragment
                // authorization_text is formatted with the fixed portal name as its single
                // argument, and the dialog is then shown with an empty title and a null third
                // argument.
                val message = fragment.getString(
                    com.evsanor.ledevoirandroid.R.string.authorization_text,
                    "ReaderPortal.example"
                )
                fragment.showAlertDialog("", message, null)
            }
            TYPE_ACCOUNTS_FRAGMENT_RELOAD -> {
                val activity = target as AccountsListFragment
                // Throws NullPointerException before any reload if the app instance is null.
                Objects.requireNonNull(PressReaderApp.getInstance())
                // Skips the reload once the host is finishing, because the task may run after
                // teardown has begun.
                if (!activity.isFinishing()) {
                    activity.reloadAccounts(false)
                }
            }
            TYPE_MBASE_AUTH_PROVIDER_COMPLETE_PROFILE -> {
                val baseAuthProvider: BaseAuthProvider = target as BaseAuthProvider
                // Only sets the flag; this branch takes no other step, so whatever reads
                // completeProfileRequired decides what happens next.
                baseAuthProvider.completeProfileRequired = true
            }
            TYPE_PAGE_SLIDER_SHOW_PAGES -> {
                val view: PageSliderView = target as PageSliderView
                view.showPages()
            }
            TYPE_RADIO_PREVIEW_REFRESH_FOG -> {
                val homeFeedRadioPagePreview: HomeFeedRadioPagePreview = target as HomeFeedRadioPagePreview
                homeFeedRadioPagePreview.refreshFog()
            }
            // The cast targets the nested ControllerCallback class, so passing the view model
            // itself would fail.
            TYPE_MEDIA_PLAYBACK_UPDATE_POSITION -> {
                (target as MediaPlaybackViewModel.ControllerCallback).updatePlaybackPosition()
            }
            TYPE_ARTICLE_VIEW_HOLDER_RELAYOUT -> {
                val articleViewHolder: ArticleSimilarViewHolder = target as ArticleSimilarViewHolder

                // invalidate schedules a redraw and requestLayout schedules a new measure and
                // layout pass. title is required, while each of the three optional views is
                // skipped when it is null.
                articleViewHolder.title.invalidate()
                articleViewHolder.title.requestLayout()
                articleViewHolder.description?.invalidate()
                articleViewHolder.description?.requestLayout()
                articleViewHolder.image?.invalidate()
                articleViewHolder.image?.requestLayout()
                articleViewHolder.imageContextMenu?.invalidate()
                articleViewHolder.imageContextMenu?.requestLayout()
            }
            TYPE_ANIMATED_PAGE_PREVIEW_REFRESH -> {
                val callback = target as AnimatedPagePreview.AnimationCallback
                // target is the inner callback, so the refresh reaches the enclosing preview
                // through outer.
                callback.outer.refresh()
            }
            TYPE_ANIMATED_IMAGE_SWITCHER_ROI -> {
                val view: AnimatedImageSwitcher = target as AnimatedImageSwitcher
                view.roiHelper.refreshRoi()
            }
            TYPE_SEARCH_AUTO_COMPLETE_SHOW -> {
                val autoCompleteTextView: SearchAutoComplete = target as SearchAutoComplete
                SearchAutoComplete.showDropDownSafely(autoCompleteTextView)
            }
            TYPE_SEARCH_VIEW_QUERY_TEXT_CHANGE -> {
                val watcher = target as SearchView.QueryTextWatcher
                val view = watcher.outer
                // Clearing pendingClear marks this queued check as consumed before the text
                // is examined.
                view.pendingClear = null
                val text = view.searchEdit.text
                // Only empty text notifies the listener, and only when one is set; non-empty text
                // leaves everything unchanged.
                if (TextUtils.isEmpty(text)) {
                    val listener = watcher.outer.queryListener
                    if (listener != null) {
                        text.toString()
                        listener.onQueryChanged()
                    }
                }
            }
            else -> {
                // Every taskType without a branch reaches this one, so target must be this
                // SearchView, a different class from the search.SearchView used above.
                val searchView = target as com.evsanor.pressreader.android.view.SearchView
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE, and the flags
                // argument 0 asks for the keyboard with no extra flags.
                val systemService = searchView.context.getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(searchView.searchEditText, 0)
            }
        }
    }

    /**
     * The codes are not contiguous: 8 has no constant, and any int without a name here falls
     * through to the else branch in run.
     */
    companion object {
        const val TYPE_PROGRESSBAR_HIDE = 0
        const val TYPE_EMOJI_CREATE_METADATA = 1
        const val TYPE_APPBOY = 2
        const val TYPE_INAPP_MESSAGE_WEBVIEW = 3
        const val TYPE_CHECK_IMAGE_READY = 4
        const val TYPE_ACCOUNT_FRAGMENT_SHOW_MSG = 5
        const val TYPE_ACCOUNTS_FRAGMENT_RELOAD = 6
        const val TYPE_MBASE_AUTH_PROVIDER_COMPLETE_PROFILE = 7
        const val TYPE_PAGE_SLIDER_SHOW_PAGES = 9
        const val TYPE_RADIO_PREVIEW_REFRESH_FOG = 10
        const val TYPE_MEDIA_PLAYBACK_UPDATE_POSITION = 11
        const val TYPE_ARTICLE_VIEW_HOLDER_RELAYOUT = 12
        const val TYPE_ANIMATED_PAGE_PREVIEW_REFRESH = 13
        const val TYPE_ANIMATED_IMAGE_SWITCHER_ROI = 14
        const val TYPE_SEARCH_AUTO_COMPLETE_SHOW = 15
        const val TYPE_SEARCH_VIEW_QUERY_TEXT_CHANGE = 16
    }
}
