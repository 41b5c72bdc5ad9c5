/*
 * Shows a full-screen dialog listing account devices read from its arguments, with a click handler
 * per device and a refresh button on the status view. After injection, the binding callback wires
 * the adapter and launches two collectors on the view model: one maps UiState to the status view,
 * the other feeds device lists to the adapter. It then forwards the argument devices to the view
 * model as a DevicesLoaded event, so the list arrives through the view model's flow rather than
 * directly.
 */
package devicemanagement

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.reading.fragments.BaseDialogBindingFragment
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import databinding.FragmentDeviceManagementBinding
import injection.Injector
import kotlinx.coroutines.flow.collectLatest
import ui.account.UiAccountDevice

/**
 * Dialog that can present list of devices and allows user to deactivate device
 *
 */
class DeviceManagementFragment : BaseDialogBindingFragment<FragmentDeviceManagementBinding>() {
    private val adapter = DeviceAdapter()

    /**
     * Must be set by the inject call in onCreateView before viewModel is first read, or reading it
     * throws.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    private val viewModel by viewModels<DeviceManagementViewModel> { viewModelProvider }

    override val bindingInflater: (
        @JvmSuppressWildcards LayoutInflater,
        @JvmSuppressWildcards ViewGroup?,
        Boolean,) -> FragmentDeviceManagementBinding get() = FragmentDeviceManagementBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // If the component is null, injection is skipped and the factory stays uninitialized.
        Injector.deviceManagementComponent?.inject(this)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setNavigationOnClickListener { dismiss() }
    }

    override fun onBindingCreated(viewBinding: FragmentDeviceManagementBinding) {
        // Missing arguments or key default to false, so the toolbar is shown.
        val hideToolbar = arguments?.getBoolean("hideToolbar", false) ?: false
        binding.toolbar.visibility = if (hideToolbar) View.GONE else View.VISIBLE
        if (!hideToolbar) binding.toolbar.setNavigationOnClickListener { dismiss() }

        @Suppress("UNCHECKED_CAST")
        adapter.onDeviceClick = DeactivationHandler(this) as (UiAccountDevice) -> Unit
        binding.recyclerView.adapter = adapter
        viewBinding.dataStatusView.button.setOnClickListener(RefreshClickListener(this))

        // Both collectors run only while the view is resumed; collectLatest cancels an unfinished
        // handler when a newer value arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.eventFlow.collectLatest {
                when (it) {
                    UiState.Loading -> binding.dataStatusView.showLoading()
                    UiState.Content -> binding.dataStatusView.hide()
                    is UiState.Error -> binding.dataStatusView.showTextWithButton(context?.getString(R.string.error_contacting_server) ?: "", it.canTryAgain)
                }
                // Runs after every state, including Loading.
                hideProgressDialog()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.deviceListFlow.collectLatest { deviceList ->
                @Suppress("UNCHECKED_CAST")
                adapter.submitList(deviceList as List<UiAccountDevice>)
            }
        }
        loadDevices()
    }

    /** Reads devices from arguments */
    fun loadDevices() {
        // On API 33 and up the typed overload is used; older versions fall back to the deprecated
        // untyped call.
        val devices: ArrayList<AccountDevice>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList("devices", AccountDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList("devices")
        }

        // Devices may be null when arguments or the key are absent; the null is forwarded
        // unchanged.
        handleEvent(DeviceEvent.DevicesLoaded(devices))
    }

    fun handleEvent(event: DeviceEvent) {
        viewModel.onEvent(event)
    }

    companion object
}
