package app.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.di3.PressReaderApp
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.dispatch3.MultiTaskHandler
import app.event.ServicePair
import app.events.DispatchingConsumer
import app.issue.IssueOpener
import app.observers.FragmentObserver
import app.payment.PaymentAction
import app.payment.PaymentData
import app.payment.PaymentViewModel
import app.reading.fragments.BaseDialogFragment
import bus.EventBus
import com.appboy.ui.widget.b_2
import com.evsanor.ledevoirandroid.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import observers.ResultObserver

/**
 * The ways to pay for an issue (its in-app products, one button each) shown once the payment view
 * model has loaded them; a button starts the store's purchase. The screen's arguments are the
 * payment view model's (get_issues_result and the PaymentViewModel* keys).
 */
open class PaymentOptionsFragment : BaseDialogFragment() {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        /** Request code of the screens this one opens (sign-in, registration). */
        @JvmField
        val REQUEST_CODE = 20001
    }

    lateinit var viewModel: PaymentViewModel

    /** The issue being paid for; its service follows the service the user picks. */
    @JvmField
    var issuesResponse: com.evsanor.pressreader.android.core.GetIssuesResponse? = null

    lateinit var progressBar: View
    lateinit var productList: LinearLayout

    private var issueOpener: IssueOpener? = null
    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The app graph's view model factory, as the bundle payment screen gets it.
        val factory = (AppInitializer.companion.component as AppComponentImpl).factoryProvider.get() as ViewModelProvider.Factory
        viewModel = ViewModelProvider(viewModelStore, factory)[PaymentViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: Bundle()
        issuesResponse = args.getParcelable("get_issues_result")
        viewModel.initFromArguments(args)
        disposables.add(
            EventBus.instance.listen(ServicePair::class.java)
                .filter(MultiTaskHandler(this, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DispatchingConsumer(this, 29))
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payment_options_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.payment_options_progress)!!
        productList = view.findViewById(R.id.payment_options_products)!!
        viewModel.issueResponseLiveData.observe(viewLifecycleOwner, FragmentObserver(this, 6))
        viewModel.actionLiveData.observe(viewLifecycleOwner, ResultObserver(this, 6))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** The products are loaded: their buttons are shown. */
    open fun bindState(state: PaymentData) {
        refreshProducts()
    }

    /** One button per in-app product of the issue; a tap starts its purchase. */
    fun refreshProducts() {
        val list = if (::productList.isInitialized) productList else return
        list.removeAllViews()
        val products = viewModel.getIssuesResponse()?.iapProducts ?: return
        val inflater = LayoutInflater.from(list.context)
        for (product in products) {
            val button = inflater.inflate(R.layout.payment_options_button, list, false) as Button
            button.text = product.title
            button.setOnClickListener(b_2(this, product, 10))
            list.addView(button)
        }
    }

    /** Offers signing in when the issue's service has no signed-in account. */
    fun setupSignInPrompt(view: View) {
        val prompt = view.findViewById<View>(R.id.payment_options_sign_in) ?: return
        val service = viewModel.getIssuesResponse()?.service
        prompt.visibility = if (service != null && !service.isRegisteredUser()) View.VISIBLE else View.GONE
        prompt.setOnClickListener {
            viewModel.postAction(
                PaymentAction.OpenScreen(PaymentAction.PaymentScreen.AuthorizeAccount, Bundle(), REQUEST_CODE)
            )
        }
    }

    /** Opens and downloads the issue once it is paid for. */
    fun getIssueOpener(): IssueOpener? {
        if (issueOpener == null) {
            issueOpener = PressReaderApp.getInstance().createSession(getActivityAsBase())
        }
        return issueOpener
    }

    /** Closes the screen with the result (and data) for the screen that opened it. */
    fun close(result: Int, data: Intent?) {
        finishWithResult(result, data)
    }
}
