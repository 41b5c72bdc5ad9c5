/*
 * Shows an about screen whose social, privacy, legal and online-view links, version label and logo
 * are driven by a SettingsViewModel. onAttach must run first to obtain the factory that
 * onBindingCreated uses to build that view model. Two coroutines tied to the view lifecycle then
 * run while resumed: one renders each ConfigurationState, the other carries out one-off actions
 * such as opening a URL or the settings screen in debug mode. Taps flow back to the view model as
 * events or actions, and setupLink hides any link button whose URL is missing.
 */
package about

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di3.PressReaderApp
import app.di3.AppComponent
import com.evsanor.ledevoirandroid.R
import util.BundleUtils
import databinding.FragmentAboutBinding
import app.reading.fragments.BaseBindingFragment
import kotlinx.coroutines.flow.collectLatest
import logging.Logger
import app.settings2.AppConfig

class AboutFragment : BaseBindingFragment<FragmentAboutBinding>() {

    /**
     * Set in onAttach only when a component exists; if it never is, onBindingCreated throws for an
     * uninitialized lateinit.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var aboutViewModel: SettingsViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        BundleUtils.component?.let {
            viewModelProvider = (it as AppComponent).componentProvider.get()
        }
    }

    companion object {
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutBinding
        get() = FragmentAboutBinding::inflate

    override fun shouldBindInCreateView() = true

    override fun onBindingCreated(viewBinding: FragmentAboutBinding) {
        // Keyed to this fragment's own view model store, so repeated bindings while the fragment
        // lives reuse the same instance.
        aboutViewModel =
            ViewModelProvider(this.viewModelStore, viewModelProvider)
                .get(SettingsViewModel::class.java)

        with(aboutViewModel) {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // collectLatest cancels the block for an older state when a newer one arrives;
                // values other than ConfigurationState are ignored, and each accepted state
                // re-binds every link and listener.
                stateFlowView.collectLatest {
                    (it as? ViewState.ConfigurationState)?.let { state ->
                        state.appConfiguration.aboutInfoSettings.apply {
                            binding.llButtonFacebook.setupLink(facebookUrl)
                            binding.llButtonTwitter.setupLink(twitterUrl)
                            binding.llButtonInstagram.setupLink(instagramUrl)
                            binding.llButtonYoutube.setupLink(youtubeUrl)
                        }
                        // The URL is read from the captured state when tapped and handed to the
                        // view model, which answers through effectFlow with the same OpenUrl
                        // action.
                        binding.llButtonPrivacyPolicy.setOnClickListener {
                            aboutViewModel.sendAction(
                                Action.OpenUrl(state.appConfiguration.aboutInfoSettings.privacyPolicyUrl)
                            )
                        }
                        binding.llButtonLegal.setOnClickListener {
                            aboutViewModel.sendAction(
                                Action.OpenUrl(state.appConfiguration.aboutInfoSettings.legalUrl)
                            )
                        }

                        state.appConfiguration.oemBuildParams.onlineViewParams.apply {
                            // Only the About location shows the online-view button, with its title
                            // and URL; any other location hides the button.
                            when (location) {
                                AppConfig.OnlineViewLocation.About -> {
                                    binding.root
                                        .findViewById<TextView>(R.id.button_online_view_text)
                                        ?.text = onlineViewTitle
                                    binding.root.findViewById<View>(R.id.button_online_view)
                                        .setupLink(onlineViewUrl)
                                }

                                else -> {
                                    binding.llButtonOnlineView.visibility = View.GONE
                                }
                            }
                        }

                        // Produces the version label, then a space, then state.version, for
                        // example the label followed by " 5.2".
                        binding.tvVersion.text = "${getString(R.string.pref_version)} ${state.version}"
                    }
                }
            }

            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // Effects are consumed one at a time as they arrive, apart from the rendered
                // state, so an action is acted on when it is emitted rather than replayed with
                // each state.
                effectFlow.collectLatest { action ->
                    when (action) {
                        // The debug fragment opens with "debug_enabled" set to true. This action
                        // is sent after three quick taps on the version text.
                        Action.ShowDebugMenu.INSTANCE -> {
                            val navigator = PressReaderApp.instance.navigator
                            navigator.navigateTo(
                                routerFragment,
                                // The settings screen shows its debug section when opened with
                                // "debug_enabled".
                                settings.SettingsFragment::class.java,
                                Bundle().apply {
                                    putBoolean("debug_enabled", true)
                                }
                            )
                        }

                        is Action.OpenUrl -> pageController.launchExternalWebViewer(
                            activity,
                            action.url
                        )
                    }
                }
            }
        }

        requireContext().apply {
            // getIdentifier returns 0 when no drawable named about_logo exists; both that and a
            // thrown exception become -1, which leaves the layout's own logo untouched.
            val logoResId = try {
                resources.getIdentifier(
                    "about_logo", "drawable", packageName
                ).takeIf { it != 0 } ?: -1
            } catch (e: Exception) {
                Logger.instance.d(e)
                -1
            }
            if (logoResId != -1) {
                binding.root.findViewById<ImageView>(R.id.logo2)?.setImageResource(logoResId)
            }
        }

        binding.root.findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
        // Center the gradient background vertically on the logo
        val windowLocation = IntArray(2)
        // Example: a logo top at window y 200 with height 100 gives a centre of 250; with a
        // gradient width of 300 the background's y becomes 250 - 150 = 100. Both halves use
        // integer division.
        binding.ivLogo1.getLocationInWindow(windowLocation)
        val logoY = windowLocation[1]
        val logoSize = binding.ivGradientBackground.width
        val logoCenter = logoY.toFloat() + binding.ivLogo1.height / 2
        binding.ivGradientBackground.y = logoCenter - logoSize / 2

        with(binding.tvVersion) {
            setOnClickListener {
                // Every tap is forwarded as an event; this fragment does no tap counting itself.
                aboutViewModel.setAction(Event.OnVersionClicked.INSTANCE)
            }
        }
    }

    /**
     * A null view is left alone, a null or empty URL hides the view, and otherwise the view is
     * shown and opens the URL in the external web viewer when tapped.
     */
    fun View?.setupLink(url: String?) {

        this ?: return
        if (url.isNullOrEmpty()) visibility = View.GONE else {
            visibility = View.VISIBLE
            setOnClickListener {
                pageController.launchExternalWebViewer(
                    activity,
                    url
                )
            }
        }
    }
}
