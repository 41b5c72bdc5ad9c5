/*
 * Base fragment for screens held in RouterFragment containers. It keeps a random instanceId and a
 * target's id, and both survive state saving, so a finishing screen can find its target again by
 * id and hand it a result. A result goes to a target that implements ActivityResultHandler.
 * Otherwise, when the arguments hold a "requestForResult" code, it goes to the host's
 * onActivityResult2 after the router pops or removes this screen. It also tracks one progress
 * dialog at a time, and offers alert and keyboard helpers and ViewModel creation from this
 * fragment's store. Its CompositeDisposable is cleared when the view is destroyed.
 */
package app.reading.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.callbacks.SessionActivity
import app.di3.PressReaderApp
import app.navigation.FragmentHost
import app.navigation.NavigationBarController
import app.navigation.Navigator
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import java.util.UUID
import io.reactivex.disposables.CompositeDisposable

/**
 * The arguments are set only when args is non-null. A no-argument construction, which is how the
 * framework recreates fragments, leaves any restored arguments untouched.
 */
abstract class BaseController @JvmOverloads constructor(args: Bundle? = null) : Fragment() {
    companion object {
        private const val KEY_INSTANCE_ID = "Controller.instanceId"
        private const val KEY_TARGET_INSTANCE_ID = "Controller.target.instanceId"

        /**
         * The dialog is hidden first, so progressDialog is already cleared when the caller's
         * listener runs. A null listener just skips the callback.
         */
        @JvmStatic fun onDialogCancelled(
            controller: BaseController,
            cancelListener: DialogInterface.OnCancelListener?,
            dialog: DialogInterface
        ) {
            controller.hideProgressDialog()
            cancelListener?.onCancel(dialog)
        }
    }
    init {
        if (args != null) {
            arguments = args
        }
    }
    /**
     * The fragment's arguments, created empty when none were set, so values put here are kept.
     */
    val args: Bundle
        /**
         * JvmName gives this getter a JVM name other than getArgs(), which would otherwise clash
         * with the getArgs() function below.
         */
        @JvmName("getOrCreateArgs") get() = arguments ?: Bundle().also { arguments = it }
    /**
     * Containers override this to point at the screen they host; PopupController returns its
     * childController.
     */
    open val topBaseFragment: BaseController? get() {
        return this
    }
    private var resultIntent: Intent? = null
    /**
     * Starts as RESULT_CANCELED and is overwritten by popBackStack and finish before the result is
     * sent.
     */
    private var resultCode = Activity.RESULT_CANCELED
    private var targetBaseFragment: BaseController? = null
    /**
     * Saved and restored with the state, so the target can be looked up by id when the live
     * reference is gone.
     */
    private var targetInstanceId: String? = null
    /**
     * Looked up in mainRouter, not in the enclosing routerFragment used for the plain target.
     */
    private var customTargetInstanceId: String? = null
    /**
     * A new UUID for each construction. onViewCreated replaces it with the saved value, so lookups
     * by id still match after recreation.
     */
    var instanceId: String = UUID.randomUUID().toString()
    /**
     * Unlike args, this returns a detached new Bundle when there are no arguments, so anything put
     * into it is not kept.
     */
    fun getArgs(): Bundle {
        return arguments ?: Bundle()
    }
    open fun onBecomeTopVisible() {}
    open fun onNavigateUp() {}
    fun setTargetBaseFragment(target: BaseController?) {
        // Remember the target's id so it can be looked up again after the state is restored
        targetInstanceId = target?.instanceId
        targetBaseFragment = target
    }
    /**
     * The live reference wins. Otherwise the id is searched in the enclosing router, and the
     * result is null when neither gives a match.
     */
    fun getTargetBaseFragment(): BaseController? {
        var target = targetBaseFragment
        if (target == null && targetInstanceId != null) {
            target = routerFragment?.findFragmentByInstanceId(targetInstanceId!!)
        }
        return target
    }

    /**
     * The custom id is tried first in mainRouter. When it is unset or not found, this falls back
     * to getTargetBaseFragment.
     */
    private fun <T> getCustomTargetController() : BaseController? {
        val instanceId = customTargetInstanceId
        var result: BaseController? = null
        if (instanceId != null) {
            result = mainRouter?.findFragmentByInstanceId(instanceId)
        }
        if (result == null) {
            result = getTargetBaseFragment()
        }
        return result
    }

    /**
     * Only the id is stored, so the target is found again through mainRouter each time it is
     * needed.
     */
    fun setCustomTargetController(fragment: BaseController) {
        customTargetInstanceId = fragment.instanceId
    }

    val pageController: Navigator
        get() = PressReaderApp.getInstance().navigator

    open fun getTopFragment(): Fragment? {
        return this
    }

    /**
     * The nullable cast gives null while detached. It throws ClassCastException when the activity
     * is attached but is not a FragmentHost.
     */
    val activityAsMain: FragmentHost?
        get() = activity as FragmentHost?

    val activityAsBase: SessionActivity?
        get() = activity as SessionActivity?

    fun getRequestCode(): Int {
        return getArgs().getInt("requestForResult", -1)
    }
    val navController: NavigationBarController
        get() = PressReaderApp.getInstance().navigationBarController

    /**
     * Returns an empty string instead of failing when the fragment is detached.
     */
    fun getStringNotNull(resId: Int): String {
        return getActivity()?.getString(resId) ?: ""
    }

    /**
     * Scoped to this fragment's viewModelStore, so repeat calls return the same instance until
     * that store is cleared. requireActivity throws when detached.
     */
    inline fun <reified T: ViewModel> createViewModel(): T {
        val factory = ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        return ViewModelProvider(viewModelStore, factory)[T::class.java]
    }

    inline fun <reified T: ViewModel> createViewModel(factory: ViewModelProvider.Factory): T {
        return ViewModelProvider(
            viewModelStore,
            factory
        )[T::class.java]
    }

    inline fun <reified T: ViewModel> createViewModel(factory: ViewModelProvider.AndroidViewModelFactory): T {
        return ViewModelProvider(
            viewModelStore,
            factory
        )[T::class.java]
    }

    open fun getTitle(): String? {
        return null
    }

    private var progressDialog: Dialog? = null

    /**
     * Returns null without an activity. Otherwise it shows the processing message and passes false
     * for isBackCancellable, so touches outside do not cancel the dialog.
     */
    open fun showProgressDialog(
        cancelListener: DialogInterface.OnCancelListener? = null,
        isCancellable: Boolean = true,
    ): Dialog? {
        val activity = activity ?: return null
        return showDialog(activity.getString(R.string.dlg_processing), true, isCancellable, false, cancelListener)
    }

    /**
     * Shows at most one tracked dialog. isBackCancellable controls cancel on outside touch, and
     * cancelling is routed through onDialogCancelled.
     */
    open fun showDialog(
        message: String,
        indeterminate: Boolean,
        isCancellable: Boolean,
        isBackCancellable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?,
    ): Dialog {
        // Any previous dialog is dismissed so progressDialog never loses track of a visible one.
        hideProgressDialog()

        val dialog = PressReaderApp.getInstance().license.createProgressDialog(requireContext(), message, false, null)
        dialog.setCanceledOnTouchOutside(isBackCancellable)
        // Routing the cancel through onDialogCancelled also clears progressDialog before the
        // caller's listener sees it.
        dialog.setOnCancelListener { onDialogCancelled(this, cancelListener, it) }
        progressDialog = dialog
        dialog.show()
        return dialog
    }

    open fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Also true when detached, so callers treat a missing activity like a closing one.
     */
    fun isFinishing(): Boolean {
        val activity = activity
        return activity == null || activity.isFinishing
    }

    /**
     * false means the back press was not consumed here.
     */
    open fun handleBack(): Boolean {
        return false
    }


    /**
     * These keys are read back in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("customTargetInstanceId", customTargetInstanceId)
        outState.putString(KEY_INSTANCE_ID, instanceId)
        outState.putString(KEY_TARGET_INSTANCE_ID, targetInstanceId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no saved state, the target ids and instanceId keep their current values.
        savedInstanceState?.let { customTargetInstanceId = it.getString("customTargetInstanceId") }
        // instanceId is replaced only when a saved value exists; the two target ids are set even
        // when their saved value is null.
        savedInstanceState?.getString(KEY_INSTANCE_ID)?.let { instanceId = it }
        savedInstanceState?.let { targetInstanceId = it.getString(KEY_TARGET_INSTANCE_ID) }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Pops the enclosing router's stack first, then reports the result. For example,
     * requestForResult 5 with RESULT_OK calls onActivityResult2(5, RESULT_OK, intent). Nothing is
     * reported when the code is -1 or the activity is not a FragmentHost.
     */
    fun popBackStack(resultCode: Int, resultIntent: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = resultIntent
        routerFragment?.also { router ->
            router.popFragment()
        }

        val activity = activity
        val requestCodeInternal = getRequestCode()
        if (requestCodeInternal != -1) {
            (activity as? FragmentHost)?.also { mainActivity ->
                mainActivity.onActivityResult2(requestCodeInternal, resultCode, this.resultIntent)
            }
        }
    }

    /**
     * Same result flow as popBackStack, but it removes this fragment specifically from its router
     * instead of popping the top.
     */
    fun finish(resultCode: Int, resultIntent: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = resultIntent
        routerFragment?.also { router ->
            router.removeFragment(this)
        }

        val activity = activity
        val requestCodeInternal = getRequestCode()
        if (requestCodeInternal != -1) {
            (activity as? FragmentHost)?.also { mainActivity ->
                mainActivity.onActivityResult2(requestCodeInternal, resultCode, this.resultIntent)
            }
        }
    }

    /**
     * Finishes as cancelled, with no data.
     */
    fun finish() {
        finish(Activity.RESULT_CANCELED, null)
    }

    /**
     * If the target is an ActivityResultHandler and handles the result, this returns true and does
     * not finish, so closing is left to the target. If the target refuses, or is missing or of
     * another type, this screen finishes itself and true is never returned.
     */
    fun finishWithTargetController(resultCode: Int, resultIntent: Intent? = null) : Boolean {
        val target = getCustomTargetController<Any>()
        when (target) {
            is ActivityResultHandler -> {
                val handled = target.handleResult(
                    this,
                    resultCode,
                    resultIntent
                )
                if (!handled) {
                    finish(resultCode, resultIntent)
                }
                return handled
            }
            else -> {
                finish(resultCode, resultIntent)
                return false
            }
        }
    }

    /**
     * Gives 0 when there is no view, no matching child, or no layout pass yet.
     */
    fun getViewHeightSafe(viewId: Int): Int {
        val view = view?.findViewById<View>(viewId)
        return view?.height ?: 0
    }

    /**
     * Sums the top and bottom padding of the view, or gives 0 when it is not found.
     */
    fun getHeightPaddingsSafe(viewId: Int): Int {
        val view = view?.findViewById<View>(viewId)
        if (view != null) {
            return view.paddingBottom + view.paddingTop
        }
        return 0
    }

    fun showErrorAlertDialog(msg: String, onDismiss: Runnable?) {
        showAlertDialog(getString(R.string.error_dialog_title), msg, onDismiss)
    }

    fun showErrorAlertDialog(resId: Int) {
        showErrorAlertDialog(getString(resId), null)
    }

    fun showErrorAlertDialog(msg: String) {
        showErrorAlertDialog(msg, null)
    }

    /**
     * Shows nothing without a view or while the activity is finishing. The dialog cannot be
     * cancelled, so only OK closes it, and onDismiss runs after the dismissal.
     */
    fun showAlertDialog(title: String, msg: String, onDismiss: Runnable? = null) {
        view?.apply {
            if (this@BaseController.isFinishing()) {
                return
            }
            AlertDialog.Builder(context).apply {
                setTitle(title)
                setMessage(msg)
                setCancelable(false)
                setPositiveButton(this@BaseController.getString(R.string.btn_ok)) { dialog, _ ->
                    dialog.dismiss()
                    if (onDismiss != null) {
                        onDismiss.run()
                    }
                }
                show()
            }
        }
    }

    /**
     * Showing needs a textField. Every other call hides the keyboard through this fragment's
     * window token. Nothing happens without a view.
     */
    fun showKeyboard(show: Boolean, textField: View? = null) {
        val controller = view ?: return
        val context = controller.context ?: return

        val service = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show && textField != null) {
            service.showSoftInput(textField, 0)
        } else {
            service.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    /**
     * Does nothing for a null token or a detached fragment.
     */
    fun hideKeyboard(token: IBinder?) {
        token?.also {
            val activity = activity
            val service = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            service?.hideSoftInputFromWindow(it, 0)
        }
    }

    /**
     * Starts from the parent, never this fragment, and returns the nearest RouterFragment
     * ancestor, or null when there is none.
     */
    val routerFragment: RouterFragment?
        get() {
            var parent:Fragment? = this

            while (parent?.parentFragment != null) {
                parent = parent.parentFragment
                if (parent is RouterFragment) {
                    return parent
                }
            }

            return null
        }

    val dialogRouter: RouterFragment?
        get() = Navigator.getCurrentFragment(activity)

    /**
     * Custom targets are searched here.
     */
    val mainRouter: RouterFragment?
        get() = Navigator.getTopFragment(activity)

    /**
     * Shared with subclasses. clear, unlike dispose, leaves it able to accept new disposables
     * afterwards.
     */
    val subscription: CompositeDisposable = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()
        subscription.clear()
    }
}
