package app.bundles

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
import app.catalog.issues.BundleHolder
import catalog.issues.BundleViewModel
import app.catalog.issues.Status
import app.reading.fragments.BaseDialogFragment
import app.issue.IssueOpener
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import util.BundleUtils
import app.utils.combineWithAll
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.view.LoadingStatusView

class BundlesPaymentOptionsFragment : BaseDialogFragment() {

    /**
     * The provider is resolved lazily on first access. That access must come after onAttach has
     * assigned it.
     */
    val viewModel by viewModels<BundleViewModel> { viewModelProvider }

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
            // If the component is null, the lateinit field stays unset, and the first viewModel
            // access would throw.
            viewModelProvider = (component as AppComponentImpl).factoryProvider.get()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This clears shared BundleUtils state each time the view is torn down.
        BundleUtils.reset()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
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

        loadingStatusView?.button?.setOnClickListener {
            viewModel.signIn()
        }

        bindViewModel()
    }

    private fun bindViewModel() {
        // Missing arguments become an empty Bundle, so every lookup below falls back to its
        // default or null.
        val args = arguments ?: Bundle()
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

        // ERROR and LOADING pass through unchanged. Any other status, including null, becomes
        // EMPTY when there are no options.
        viewModel.statusLiveData.combineWithAll(viewModel.paymentItems) { status: Status?, options: List<BundleHolder>? ->
            when (status) {
                Status.ERROR,
                Status.LOADING -> status

                else ->
                    if (options.isNullOrEmpty()) {
                        Status.EMPTY
                    } else {
                        status
                    }
            }
        }.observe(viewLifecycleOwner) { setState(it) }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                loadingStatusView?.setLoadingText(R.string.downloading)
            }
        }

        // Последняя обработанная покупка, чтобы не запрашивать статус повторно.
        var lastPurchase: BundleHolder? = null
        // The holder is compared with the previous one, so a re-delivered value, for example after
        // a configuration change, does not request the status again.
        viewModel.purchaseLiveData.observe(viewLifecycleOwner) { holder ->
            if (holder != lastPurchase) {
                lastPurchase = holder
                viewModel.getBundleStatus(holder.bundlePaymentOption)
            }
        }
        viewModel.actionLiveData.observe(viewLifecycleOwner) { intent ->
            startActivity(intent)
        }
    }

    private fun setState(status: Status?) {
        when (status) {
            Status.SUCCESS -> stateSuccess()
            // EMPTY shares the success path. loadList then runs only if paymentItems holds a list.
            Status.EMPTY -> stateSuccess()
            Status.LOADING -> loadingStatusView?.setLoadingStatus()
            Status.ERROR -> loadingStatusView?.showActionError()
            null -> Unit
        }
    }

    private fun stateSuccess() {
        viewModel.paymentItems.value?.let { loadList(it) }
    }

    private fun setMessageToStatusView(message: String?) {
        loadingStatusView?.showError(message)
    }

    private fun loadList(options: List<BundleHolder>) {
        // This is skipped while the fragment is detached and has no context.
        context?.run {
            // The whole adapter is rebuilt for every state update.
            listAdapter = BundlesPaymentOptionsAdapter(requireContext(), options, viewModel,
                onClick = { currentItem ->
                    viewModel.onClickTopItem(currentItem)
                },
                onContentClick = { currentItem, item2 ->
                    viewModel.onClickItem(currentItem, item2)
                })
            recyclerList?.adapter = listAdapter
        }
    }

    companion object { @JvmField val companion = this }
}
