/*
 * Shows bundle payment options in a dialog backed by BundleViewModel. onAttach fetches the view
 * model factory from the app component. onViewCreated finds the views and wires the clicks to
 * dismiss or sign in. bindViewModel then reads the fragment arguments, initializes the view model
 * and observes its LiveData with the view lifecycle owner, so the observers stop when the view is
 * destroyed. The factory must be set before viewModel is first read, and here that first read
 * happens in bindViewModel.
 */
package app.bundles

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.observers.FragmentObserver
import catalog.issues.BundleViewModel
import app.catalog.issues.Status
import app.reading.fragments.BaseDialogFragment
import app.issue.IssueOpener
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import util.BundleUtils
import app.observers.ObserverDispatcher2
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.view.LoadingStatusView
import kotlin.jvm.internal.Ref

class BundlesPaymentOptionsFragment : BaseDialogFragment() {

    val viewModel by viewModels<BundleViewModel> { viewModelProvider }

    /**
     * If the app component is null during onAttach, this stays unset, and the first read of
     * viewModel then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    var signInText: TextView? = null
    var loadingStatusView: LoadingStatusView? = null
    var recyclerList: RecyclerView? = null

    @JvmField var listAdapter: IssueOpener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bundles_payment_options, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = AppInitializer.companion.component
        if (component != null) {
            viewModelProvider = (component as AppComponentImpl).factoryProvider.get()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the view model without filtering on request or
        // result code.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        signInText = view.findViewById(R.id.oem_bundles_payment_options_sign_in)
        loadingStatusView = view.findViewById(R.id.oem_bundles_payment_options_loading_status_view)
        recyclerList = view.findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list)?.apply {
            layoutManager = LinearLayoutManager(view.context)
        }

        view.findViewById<View>(R.id.oem_bundles_payment_options_close).setOnClickListener {
            dismiss()
        }

        signInText?.setOnClickListener {
            viewModel.signIn()
        }

        // The button on the status view starts sign-in, just like the sign-in text.
        loadingStatusView?.button?.setOnClickListener {
            viewModel.signIn()
        }

        bindViewModel()
    }

    private fun bindViewModel() {
        // With no arguments an empty Bundle is used, so the response and ids become null and both
        // flags become false.
        val args = arguments ?: Bundle()
        // initFromArguments runs before init, so the view model gets the raw Bundle first and the
        // parsed options second.
        viewModel.initFromArguments(args)

        val getIssuesResult = args.getParcelable<GetIssuesResponse>("get_issues_result")
        val ids = args.getStringArrayList("cids")?.toList()
        val doNotBeAbleToBuySingleIssue = args.getBoolean("not_allow_buying_single_issue", false)
        val showSingleIssueAsLatest = args.getBoolean("show_single_issue_as_latest")
        val paymentOptions = BundleViewModel.BundlePaymentOptions(
            getIssuesResult,
            ids,
            doNotBeAbleToBuySingleIssue,
            showSingleIssueAsLatest
        )
        viewModel.init(paymentOptions)

        viewModel.statusMessage.observe(viewLifecycleOwner, ::setMessageToStatusView)

        viewModel.paymentItems.observe(viewLifecycleOwner, FragmentObserver(this, 5))

        // Only true updates the status view; false leaves the loading text as it is.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                loadingStatusView?.setLoadingText(R.string.downloading)
            }
        }

        // Each binding passes a new, empty ObjectRef typed for a ProgressDialog, which gives the
        // observer its own mutable slot.
        viewModel.state.observe(viewLifecycleOwner, ActionObserver(Ref.ObjectRef<ProgressDialog>(), this, 0))
        viewModel.actionLiveData.observe(viewLifecycleOwner, ObserverDispatcher2(this, 4))
    }

    /**
     * A null message is passed to showError unchanged.
     */
    private fun setMessageToStatusView(message: String?) {
        loadingStatusView?.showError(message)
    }

    companion object { @JvmField val companion = this }
}
