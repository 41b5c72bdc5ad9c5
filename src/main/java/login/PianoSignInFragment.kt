/*
 * Runs Piano sign-in through startActivityForResult. onCreateView launches the sign-in activity on
 * first creation, onViewCreated prepares the progress dialog and checker, and onActivityResult
 * reports a result and, on success, exchanges the returned token for a request key over REST. A
 * failure result is only logged under the Piano tag.
 */
package login

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.auth.DeviceAuthorizer
import app.auth.MultiplexedCallback
import app.authorization.ui.CallbackDispatcher
import app.di3.PressReaderApp
import app.display.AppUtils
import app.events.DispatchingConsumer
import logging.Logger
import app.mapper.JsonMapper
import app.reading.fragments.BaseDialogFragment
import app.settings2.DeviceIdProvider
import com.evsanor.pressreader.android.core.net.RestRequest
import io.piano.android.id.TormeRen
import io.piano.android.id.TormeRenAuthResultContract
import io.piano.android.id.models.TormeRenAuthFailureResult
import io.piano.android.id.models.TormeRenAuthSuccessResult

class PianoSignInFragment : BaseDialogFragment() {

    @JvmField var settings: DeviceIdProvider = PressReaderApp.getInstance().generalInfo

    private val resultParser = TormeRenAuthResultContract()
    lateinit var progressDialog: AlertDialog
    lateinit var checker: DeviceAuthorizer


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE -> {
                // Example: with requestForResult 1 and back_command 5, the result is an Intent
                // carrying 5. If back_command is missing it reads as -1 and no Intent is sent.
                // With null arguments the check null != 0 holds, so an Intent with a null
                // back_command is built.
                val resultData = if (arguments?.getInt("requestForResult") != 0) {
                    val backCommand = arguments?.getInt("back_command", -1)
                    if (backCommand == null || backCommand != -1) Intent().apply {
                        putExtra("back_command", backCommand)
                    } else null
                } else null

                // The result is reported before the outcome is parsed, so it is sent whether
                // sign-in succeeded, failed or gave no result.
                finishWithResult(RESULT_OK, resultData)

                when (val result = resultParser.parseResult(resultCode, data)) {
                    null -> {}

                    is TormeRenAuthSuccessResult -> {
                        val user = result.token
                        // Depends on onViewCreated having already assigned progressDialog before a
                        // success result arrives.
                        progressDialog.show()
                        val service = PressReaderApp.getInstance().router.defaultService

                        // Fetches a request key, maps it with JsonMapper.keyMapper, then passes
                        // the key and the token to MultiplexedCallback. Success goes to
                        // CallbackDispatcher 24 and errors go to DispatchingConsumer 19.
                        RestRequest(service, "ExternalAuth/GetRequestKey").get()
                            .map(JsonMapper.keyMapper)
                            .flatMap(MultiplexedCallback(service, user) as io.reactivex.functions.Function<Any, io.reactivex.SingleSource<Any>>)
                            .subscribe(CallbackDispatcher(this, 24), DispatchingConsumer(this, 19))
                    }

                    is TormeRenAuthFailureResult -> {
                        Logger.tag("Piano")
                        Logger.error(result.exception)
                    }
                }
            }
        }
    }

    @Suppress("SAME_PARAMETER_VALUE")
    companion object {
        /**
         * Matched in onActivityResult to recognise the sign-in result; any other request code is
         * ignored.
         */
        const val REQUEST_CODE = 1
        @JvmField val companion = this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Sign-in launches from onCreateView only on first creation; a restored fragment awaits the pending result.
        if (savedInstanceState == null) {
            startActivityForResult(
                resultParser.createIntent(requireActivity(), TormeRen.signIn()), REQUEST_CODE
            )
        }
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request-key callback (authorization CallbackDispatcher 24) registers through it.
        checker = PressReaderApp.getInstance().navigator.createActivityHelper(requireActivity())

        val builder = AlertDialog.Builder(requireActivity())
        progressDialog = builder.setView(ProgressBar(requireActivity()).apply {
            // Sixteen density-independent units, e.g. 32 pixels at density 2.
            val p = (16f * AppUtils.density).toInt()
            setPadding(p, p, p, p)
        }).create()
    }
}
