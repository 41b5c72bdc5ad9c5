/*
 * Base dialog fragment with result delivery, target lookup and progress or alert helpers. Each
 * instance has a random uid. That uid and targetUid are saved with the instance state and restored
 * in onViewStateRestored, so other screens can still find it by id after recreation.
 * finishWithResult dismisses the dialog and then passes the result code to the hosting activity.
 * findTargetFragment resolves targetUid to a live fragment. Rx subscriptions are cleared when the
 * fragment is destroyed.
 */
package app.reading.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.callbacks.SessionActivity
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import app.connection.UserNotification
import app.di3.PressReaderApp
import io.reactivex.disposables.CompositeDisposable
import app.navigation.FragmentHost
import app.navigation.Navigator
import java.lang.ref.WeakReference
import java.util.UUID

abstract class BaseDialogFragment : DialogFragment() {

  private var progressDialog: ProgressDialog? = null
  /**
   * Weak, so a cached target does not keep a destroyed fragment in memory; it is checked before
   * any search.
   */
  var cachedFragmentRef: WeakReference<Fragment>? = null

  var targetUid: String? = null
  val subscriptions = CompositeDisposable()

  var uid = UUID.randomUUID().toString()

  /**
   * Checks only ancestors, never this fragment itself. Returns the nearest RouterFragment parent,
   * or null at the top.
   */
  fun getRouterFragment(): RouterFragment? {
    var fragment: Fragment? = this
    while (fragment?.parentFragment != null) {
      val par = fragment.parentFragment
      if (par is RouterFragment) {
        return par
      }
      fragment = par
    }
    return null
  }

  fun getMainRouter(): RouterFragment {
    return Navigator.lookup.getCurrentFragment(activity)!!
  }

  val dialogRouter: RouterFragment get() {
    return Navigator.lookup.getTopFragment(activity)!!
  }

  fun getActivityAsBase(): SessionActivity {
    return activity as SessionActivity
  }

  /**
   * -1 means the screen was not opened for a result, whether the arguments are missing or lack the
   * key.
   */
  val requestCode: Int get() {
    return arguments?.getInt("requestForResult", -1) ?: -1
  }

  fun finish() {
    finishWithResult(DEFAULT_RESULT_CODE, null)
  }

  fun finishWithResult(resultCode: Int, resultData: Intent?) {
    // Read before dismissNow, which removes the fragment at once and may leave activity null
    // afterwards.
    val requestCode = this.requestCode
    val activity = activity
    dismissNow()
    if (requestCode != -1 && activity is FragmentHost) {
      activity.onActivityResult2(requestCode, resultCode, resultData)
    }
  }

  /**
   * Closes this screen as its router closes the screen on top: added to the router's container
   * (not shown as a dialog), it goes with the back stack entry that added it, which a dismiss
   * would leave for a later back press to pop with nothing to show.
   */
  fun dismissFromRouter() {
    val router = getRouterFragment()
    // A dialog, or a screen with no router above it, is simply dismissed.
    if (showsDialog || router == null) dismiss() else router.popFragment()
  }

  /**
   * Search order: the cached reference, then the activity's top-level fragments, then one level of
   * their child fragments. Deeper nesting is not searched.
   */
  fun findTargetFragment(): Fragment? {
    if (cachedFragmentRef != null) {
      val targetFragment = cachedFragmentRef!!.get()
      if (targetFragment != null) {
        return targetFragment
      }
    }

    val activity = activity ?: return null

    fun isTargetFragment(fragment: Fragment): Boolean {
      // Screens carry their id as instanceId and dialogs as uid; either may match targetUid.
      return fragment is BaseController && fragment.instanceId == targetUid
        || fragment is BaseDialogFragment && fragment.uid == targetUid
    }

    val fragments = activity.supportFragmentManager.fragments
    val targetFragment = fragments.firstOrNull(::isTargetFragment)
    if (targetFragment != null) {
      return targetFragment
    }
    // Try look up inside child fragments
    fragments.forEach {
      val deepSearchResult = it.childFragmentManager.fragments.firstOrNull(::isTargetFragment)
      if (deepSearchResult != null) {
        return deepSearchResult
      }
    }

    return null
  }

  fun isFinishing(): Boolean {
    val activity = activity
    return activity == null || activity.isFinishing
  }

  fun showProgressDialog(onCancelListener: DialogInterface.OnCancelListener?, cancelable: Boolean = true): Dialog? {
    val activity = activity ?: return null
    val message = activity.getString(R.string.dlg_processing)
    // Any earlier progress dialog is dismissed first, so only one is tracked at a time.
    hideProgressDialog()

    val notifier: UserNotification = PressReaderApp.getInstance().license
    val dialog = notifier.createProgressDialog(requireContext(), message, false, null)
    dialog.setCanceledOnTouchOutside(false)
    dialog.setOnCancelListener(ProgressCancelListener(this, onCancelListener))

    progressDialog = dialog

    dialog.show()

    return progressDialog
  }

  fun hideProgressDialog() {
    progressDialog?.dismiss()
    progressDialog = null
  }

  /**
   * clear disposes every subscription but leaves the container usable.
   */
  override fun onDestroy() {
    subscriptions.clear()
    super.onDestroy()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    targetUid?.let { outState.putString(KEY_TARGET, it) }
    outState.putString(KEY_UID, uid)
  }

  final override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    savedInstanceState?.let {
      if (it.containsKey(KEY_UID)) {
        // A key stored with a null value still yields a new uid.
        uid = it.getString(KEY_UID) ?: UUID.randomUUID().toString()
      }
      if (it.containsKey(KEY_TARGET)) {
        targetUid = it.getString(KEY_TARGET)
      }
    }
  }

  fun showAlertDialog(title: String, message: String, callback: Runnable) {
    val view = view ?: return

    if (isFinishing()) {
      return
    }

    // Not cancelable, so the only way out is OK, which runs the callback. Nothing is shown when
    // there is no view or the activity is finishing.
    AlertDialog.Builder(view.context).apply {
      this.setTitle(title)
      this.setMessage(message)
      this.setCancelable(false)
      this.setPositiveButton(getString(R.string.btn_ok)) { _, _ -> callback.run() }
    }.show()
  }

  fun showKeyboard(show: Boolean, focusedView: View?) {
    if (view == null) {
      return
    }
    val context = view?.context ?: return
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (show && focusedView != null) {
      imm.showSoftInput(focusedView, 0)
    } else {
      // Hiding uses this fragment's window token, so it works whichever view has focus. Showing
      // needs a focusedView.
      imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
  }

  companion object {
    const val DEFAULT_RESULT_CODE = 0
    private const val KEY_UID = "base.fragment.uid"
    private const val KEY_TARGET = "base.fragment.target.uid"
  }
}
