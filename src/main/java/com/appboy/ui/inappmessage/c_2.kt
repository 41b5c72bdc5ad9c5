/*
 * Routes clicks from many unrelated screens through one listener. The constructor stores a target
 * object and an action index, and onClick picks a branch by that index. Each branch casts the
 * target to the type it expects and calls into it. The targets range from fragments and view
 * models to custom views, and most branches make a single call. Any index outside 0 to 28 falls to
 * the calendar branch, which treats the clicked view as a day cell.
 */
package com.appboy.ui.inappmessage

import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import app.bundles.BundlesPaymentOptionsFragment
import app.catalog.ui.SearchSuggestionsAdapter
import app.catalog.ui2.CatalogEvent
import app.catalog.ui2.OrderTipsHost
import app.channels.OemChannelsFragment
import app.reading.dialogs.EditCollectionDialog
import devicemanagement.DeviceManagementFragment
import app.fragments2.LibrarySeeAllFragment
import app.fragments2.MoreFragment
import app.fragments2.MoreSubpageFragment
import app.home.MultipleRssHomeFragment
import timber.log.Timber
import app.navigation.Navigator
import app.observers.CustomerServiceFragment
import app.observers.SubscriptionsFragment
import app.onboarding.OnboardingFinishedFragment
import app.collections2.CommentThreadAdapter
import app.event.ViewControl
import app.service.PaymentOptionsFragment
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView
import com.evsanor.pressreader.android.view.CalendarView
import mylibrary.IssueViewModel
import mylibrary.MyLibraryViewModel
import java.util.Date
import java.util.HashSet

/**
 * Click listener shared by several views; the action index selects what a click does on the target.
 */
class c_2(target: Any, action: Int) : View.OnClickListener {
    /**
     * The target of the click, cast in onClick to the type the chosen branch needs; a target of
     * any other type makes that cast throw ClassCastException.
     */
    private val b: Any?
    private val a: Int

    init {
        this.b = target
        this.a = action
    }

    /**
     * Most branches ignore the clicked view; branches 0 and 7 pass it on, and the calendar branch
     * reads its tag.
     */
    override fun onClick(view: View) {
        when (a) {
            0 -> DefaultInAppMessageViewWrapper.d(b as DefaultInAppMessageViewWrapper, view)

            1 -> (b as ImageGalleryFragment).requireActivity().onBackPressed()

            // Where a member is reached with ?., as here, a null router, callback or listener
            // makes the click do nothing.
            2 -> (b as CustomerServiceFragment).routerFragment?.handleBack()

            3 -> {
                val fragment = b as SubscriptionsFragment
                fragment.pageController.openLogin(fragment.dialogRouter)
            }

            4 -> (b as OnboardingFinishedFragment).dismiss()

            5 -> (b as SubscriptionsFragment).viewModel.refresh()

            6 -> {
            }

            7 -> (b as PublicationsHomeView).listener?.onItemAction(view)

            8 -> (b as NewspaperViewNavigationPanel).postAction(ViewControl.ControlType.FontDecrease)

            9 -> (b as OemChannelsFragment).dismiss()

            10 -> {
                val fragment = b as MoreFragment
                fragment.childRouterFragment.popToRoot()
            }

            11 -> (b as MoreSubpageFragment).callback?.onClose()

            12 -> (b as LibrarySeeAllFragment).routerFragment?.popAllFragments()

            13 -> (b as IssueViewModel).startDownload(0, true)

            14 -> {}

            15 -> (b as MultipleRssHomeFragment).viewModel.hubRepository.refresh()

            16 -> (b as BundlesPaymentOptionsFragment).finishWithResult(0, null)

            17 -> (b as MyLibraryViewModel).setEditMode(false)

            18 -> (b as PaymentOptionsFragment).finish()

            19 -> (b as SearchSuggestionsAdapter).listener?.onClearHistory()

            20 -> (b as PublicationsFilterView).listener?.onClose()

            21 -> (b as ArticleDetailsView).loadAuthorFollowState()

            22 -> {
                val commentView = b as AddCommentView
                // The image picker opens only when checkPermissions returns true; otherwise the
                // click does nothing.
                if (commentView.checkPermissions()) {
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = "android.intent.action.PICK"
                    // The hosting activity's onActivityResult receives the request code 30001,
                    // passed below, for this pick.
                    intent.putExtra("return-data", true)
                    try {
                        // getActivity may give null, and then the !! throws NullPointerException.
                        // That exception is caught below, like a missing picker app: both are
                        // logged and a short failure toast is shown.
                        Navigator.getActivity<android.app.Activity>(commentView.context)!!.startActivityForResult(intent, 30001)
                    } catch (e: ActivityNotFoundException) {
                        Timber.e(e)
                        Toast.makeText(commentView.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show()
                    } catch (e: NullPointerException) {
                        Timber.e(e)
                        Toast.makeText(commentView.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            23 -> {
                val holder = b as EditCollectionDialog
                holder.clearSelection()
                holder.setSelectedItems(HashSet())
            }

            // Forwards the click to the target TextView's own click handling.
            24 -> (b as TextView).callOnClick()

            25 -> {
                val controller = (b as CommentThreadAdapter.HeaderHolder).outer
                // A thread already voted down posts nothing; otherwise -1 in arg1 goes to the
                // adapter's handler along with code 100000 (the article vote).
                if (controller.thread.currentArticleVote != -1) {
                    val handler = controller.handler
                    handler.sendMessage(handler.obtainMessage(100000, -1, 0))
                }
            }

            26 -> {
                val searchView = b as SearchView
                searchView.setIconified(false)
                // The search view is expanded and its edit field focused before showSoftInput,
                // since the input method only attaches to a focused view.
                searchView.searchEdit.requestFocus()
                (searchView.context.getSystemService("input_method") as InputMethodManager)
                    .showSoftInput(searchView.searchEdit, 0)
            }

            27 -> (b as SettingsItemView).itemClickListener?.invoke()

            28 -> (b as OrderTipsHost).dispatch(CatalogEvent.OpenTips())

            else -> {
                // Every index not matched above lands here. The clicked view must be a TextView
                // whose tag is the Date of that day, or the casts throw.
                val calendarView = b as CalendarView
                val dayView = view as TextView
                val previous = calendarView.selectedDayView
                // The previously selected day, if any, is deselected and given back its resting
                // style: the current-day style when its date is today, and the enabled style
                // otherwise.
                if (previous != null) {
                    previous.isSelected = false
                    if (DateUtils.isToday((previous.tag as Date).time)) {
                        previous.setTextAppearance(R.style.CalendarTD_Current)
                    } else {
                        previous.setTextAppearance(R.style.CalendarTD_Enabled)
                    }
                }
                calendarView.selectedDayView = dayView
                dayView.isSelected = true
                dayView.setTextAppearance(R.style.CalendarTD_Selected)
                // The date label is refreshed only when showSelectedDate is set and the label
                // exists, formatted with the view's dateFormat.
                if (calendarView.showSelectedDate) {
                    val dateText = calendarView.dateTextView
                    if (dateText != null) {
                        dateText.text = calendarView.dateFormat.format(dayView.tag as Date)
                    }
                }
                val popup = calendarView.popup
                // An open popup is closed before the listener hears of the new date.
                if (popup != null && popup.isShowing) {
                    calendarView.popup?.dismiss()
                }
                // The listener is told last, once the selection, label and popup are already
                // updated.
                calendarView.listener?.onDateSelected(dayView.tag as Date)
            }
        }
    }
}
