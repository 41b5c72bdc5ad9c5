/*
 * Hosts the settings screen: a toolbar, a container for settings pages and, when the layout has
 * one, a side menu of sections. onAttach fetches the view-model factory first, and
 * onBindingCreated then uses the view model's repository to pick which section ids the shared
 * sectionIds array holds. onViewCreated fills the child containers. Menu clicks come back through
 * openSection, which swaps the page shown in the container. refresh and handleBack form a pair:
 * refresh pushes the auto-translate page and sets the toolbar for it, and handleBack pops it and
 * restores the main title.
 */
package settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.di3.PressReaderApp
import app.autotranslate.ui.AutoTranslateSettingsFragment
import app.settings.SettingsFragment as AllSettingsFragment
import app.settings.SettingsFragment.SettingsMode
import app.reading.fragments.BaseBindingFragment
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.databinding.PrSettingsBinding
import com.evsanor.pressreader.android.view.NavigationBarButton
import app.di.AppComponent
import app.di.AppComponentHolder
import app.navigation.NavigationBarController
import app.display.AppUtils
import java.util.Objects
import settings.SettingsRepository as SettingsViewModel

class SettingsFragment @JvmOverloads constructor(
    args: Bundle? = null
) : BaseBindingFragment<PrSettingsBinding>(args), SettingsMenuFragment.OnSectionSelectedListener, AllSettingsFragment.SettingsRefreshable {

    /**
     * Assigned in onAttach. It must be set before viewModel is first read, because the viewModels
     * delegate reads it only on that first access.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory;
    /**
     * Always true, so shouldBindInCreateView always returns true.
     */
    private val hasToolbar = true
    val viewModel: SettingsViewModel by viewModels { viewModelProvider }


    /**
     * The base class uses this to inflate PrSettingsBinding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PrSettingsBinding get() = PrSettingsBinding::inflate


    override fun shouldBindInCreateView() = hasToolbar


    override fun onAttach(context: Context) {
        super.onAttach(context);
        // The application-wide component is cast to AppComponent, and the factory is read from its
        // provider on each attach.
        viewModelProvider = (AppComponentHolder.Holder.instance.getComponent() as AppComponent).viewModelProvider.get()

    }

    override fun onBindingCreated(binding: PrSettingsBinding) {
        updateToolbarVisibility()
        val instanceId = instanceId



        // A "debug_enabled" argument turns on the repository's debug rate flag before the section
        // list is built.
        if (args.getBoolean("debug_enabled", false)) {
            viewModel.repository.setDebugRateFlag(true)
        }

        updateToolbarVisibility()
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        val hasInformation = viewModel.repository.isInfoEnabled()

        // The later blocks override the earlier ones. A guest or offline user drops Account even
        // when not a publisher, and a publisher who is neither keeps whatever sectionIds already
        // held. For example, a non-publisher with information enabled gets [1, 2, 4, 5], while a
        // guest gets [1, 2, 4].
        if (!viewModel.repository.isPublisher) {
            sectionIds = if (hasInformation) {
                intArrayOf(
                    Sections.General,
                    Sections.Reading,
                    Sections.Information,
                    Sections.Account,
                )
            } else {
                intArrayOf(
                    Sections.General,
                    Sections.Reading,
                    Sections.Account,
                )
            }
        }
        if (viewModel.repository.isGuest || viewModel.repository.isOfflineMode) {
            sectionIds = if (hasInformation) {
                intArrayOf(
                    Sections.General,
                    Sections.Reading,
                    Sections.Information,
                )
            } else {
                intArrayOf(
                    Sections.General,
                    Sections.Reading,
                )
            }
        }
        // sectionIds lives in the companion and outlives this instance, so Debug is appended only
        // when it is not already last. This stops a repeated bind from adding it twice. For
        // example, [1, 2, 4, 5] becomes [1, 2, 4, 5, 6].
        if (viewModel.repository.isDebugEnabled) {
            if (sectionIds[sectionIds.size - 1] != Sections.Debug) {
                sectionIds = sectionIds.copyOf(sectionIds.size + 1)
                sectionIds[sectionIds.size - 1] = Sections.Debug
            }
        }
    }

    private fun updateToolbarVisibility() {
        val binding = binding
        // A "hideToolbar" argument removes the toolbar from layout entirely, because GONE takes up
        // no space.
        val visibility = if (args.getBoolean("hideToolbar", false)) View.GONE else View.VISIBLE
        binding.toolbar.visibility = visibility
    }

    override fun handleBack(): Boolean {
        // The lookup and pop use the activity's fragment manager, the same one refresh uses to
        // push the auto-translate page.
        val fragmentManager = (activity as AppCompatActivity).supportFragmentManager
        val f: Fragment? = fragmentManager.findFragmentById(R.id.settings_fragment_container)
        // Back is consumed only while the auto-translate page is showing. The pop returns to the
        // previous page, and the title and back arrow are reset. In every other case false is
        // returned, so the caller handles back itself.
        if (f is AutoTranslateSettingsFragment) {
            fragmentManager.popBackStack()
            val toolbar = binding.toolbar
            toolbar.title = getString(R.string.main_settings)
            toolbar.navigationIcon = null
            return true
        }
        return false
    }

    override fun refresh() {
        // The auto-translate page is added to the back stack, so handleBack can pop it.
        val fragmentManager = (activity as AppCompatActivity).supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment = AutoTranslateSettingsFragment()
        fragment.arguments = null
        transaction.replace(R.id.settings_fragment_container, fragment)
        transaction.addToBackStack("AutoTranslateSettingsFragment")
        transaction.commit()
        // The toolbar title and back arrow change only on smaller screens. On a large screen they
        // stay as they are.
        if (!AppUtils.isLargeScreen()) {
            val toolbar = binding.toolbar
            toolbar.title = getString(R.string.pref_auto_translate_title)
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requireNonNull throws if the notifications manager is absent, before either request code
        // is checked.
        val manager = PressReaderApp.getInstance().notifications
        Objects.requireNonNull(manager)
        // Both request codes resume the same pending notification action. Any other code does
        // nothing here.
        if (requestCode == 22001) {
            manager.runPendingAction()
        } else if (requestCode == 22002) {
            manager.runPendingAction()
        }
    }

    override fun onDestroyView() {
        val langFrag = childFragmentManager.findFragmentById(R.id.settings_fragment_container)
        val menuFrag = childFragmentManager.findFragmentById(R.id.settings_fragment_menu)
        // Child fragments are removed and the removal executed right away, so they do not outlive
        // the view whose containers they occupy.
        // The child manager is already stopped by then, so the commit allows state loss.
        if (langFrag != null || menuFrag != null) {
            val translateFragmentManager = childFragmentManager
            val ft = translateFragmentManager.beginTransaction()
            if (langFrag != null) {
                ft.remove(langFrag)
            }
            if (menuFrag != null) {
                ft.remove(menuFrag)
            }
            ft.commitAllowingStateLoss()
            // Running the removal at once keeps it from being applied after the view is gone.
            translateFragmentManager.executePendingTransactions()
        }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home item closes the screen, the same as its navigation click.
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val activity = activity
        // The permission is checked again against the activity, not taken from grantResults. The
        // notifications manager is called again only when fine location was among the requested
        // permissions and is now granted.
        if (activity != null && permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
            && AppUtils.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            val manager = PressReaderApp.getInstance().notifications
            manager.requestLocationPermission(activity, null)
        }
    }

    override fun onResume() {
        super.onResume()
        val navController = PressReaderApp.getInstance().navigationBarController
        val targetButton = NavigationBarController.ButtonName.SETTINGS
        // The settings button is made active only if the activity's navigation bar exists and one
        // of its children carries the SETTINGS name. Each child is treated as a
        // NavigationBarButton.
        val navigationButton = requireActivity().findViewById<ViewGroup>(R.id.navigation_bar)
        var buttonVisible = false
        if (navigationButton != null) {
            for (i in 0 until navigationButton.childCount) {
                if ((navigationButton.getChildAt(i) as NavigationBarButton).buttonName === targetButton) {
                    buttonVisible = true
                    break
                }
            }
        }
        if (buttonVisible) navController.setActiveButton(this, NavigationBarController.ButtonName.SETTINGS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val openSettings = childFragmentManager.findFragmentById(R.id.settings_fragment_container)
        val openMenu = childFragmentManager.findFragmentById(R.id.settings_fragment_menu)
        // New children are set up only when neither container already shows a visible fragment.
        // This keeps a fragment the system has restored from being replaced.
        if ((openSettings == null || !openSettings.isVisible) && (openMenu == null || !openMenu.isVisible)) {
            val menuContainer = view.findViewById<View>(R.id.settings_fragment_menu)
            // Without a menu container the layout has one pane. The page shows every setting, and
            // its target is set to this fragment so it can call back into refresh.
            if (menuContainer == null) {
                val fragmentManager = childFragmentManager
                val ft = fragmentManager.beginTransaction()
                val allSettings = AllSettingsFragment.newInstance(SettingsMode.All)
                allSettings.setTargetBaseFragment(this)
                ft.replace(R.id.settings_fragment_container, allSettings)
                ft.commit()
            } else {
                val fragmentManager = childFragmentManager
                val ft = fragmentManager.beginTransaction()
                val openSection = args.getInt("open_section", Sections.General)
                val menu = SettingsMenuFragment()
                // Section ids start at 1 and menu indexes start at 0. So the default General (1)
                // selects index 0, and Account (5) selects index 4.
                menu.selectedIndex = openSection - 1
                menu.listener = this
                ft.replace(R.id.settings_fragment_menu, menu)
                ft.replace(R.id.settings_fragment_container, AllSettingsFragment.newInstance(SettingsMode.All))
                ft.commit()
            }
        } else {
            // When the children already exist, only the listener is wired back to this fragment.
            // The menu is looked up in parentFragmentManager here.
            val menu = parentFragmentManager.findFragmentById(R.id.settings_fragment_menu) as? SettingsMenuFragment
            menu?.listener = this
        }
    }

    override fun openSection(section: Int) {
        // Account maps to the publisher mode. Only the Reading page gets this fragment as its
        // target. An id with no match, such as 7, yields null.
        val fragment = when (section) {
            Sections.General -> {
                AllSettingsFragment.newInstance(SettingsMode.General)
            }

            Sections.HotSpot -> {
                AllSettingsFragment.newInstance(SettingsMode.HotSpot)
            }

            Sections.Debug -> {
                AllSettingsFragment.newInstance(SettingsMode.Debug)
            }

            Sections.Reading -> {
                AllSettingsFragment.newInstance(SettingsMode.Reading)
                    .also { it.setTargetBaseFragment(this) }
            }

            Sections.Information -> {
                AllSettingsFragment.newInstance(SettingsMode.Information)
            }

            Sections.Account -> {
                AllSettingsFragment.newInstance(SettingsMode.ForPublisher)
            }


            else -> null
        }
        // The section is saved into the arguments even when it is unknown. The next onViewCreated
        // then preselects it in the menu.
        args.putInt("open_section", section)
        if (fragment != null) {
            // The top child back-stack entry is popped before the page is replaced.
            childFragmentManager.popBackStack()
            val fragmentManager = childFragmentManager
            val ft = fragmentManager.beginTransaction()
            ft.replace(R.id.settings_fragment_container, fragment)
            ft.commitAllowingStateLoss()
        }
    }


    /**
     * These ids start at 1. They are stored in sectionIds and the "open_section" argument, and
     * openSection maps each to a page mode.
     */
    object Sections {
        const val General = 1
        const val Reading = 2
        const val HotSpot = 3
        const val Information = 4
        const val Account = 5
        const val Debug = 6
    }

    companion object {


        // Sections shown in the settings menu, narrowed down in onBindingCreated
        @JvmField
        var sectionIds = intArrayOf(
            Sections.General,
            Sections.Reading,
            Sections.HotSpot,
            Sections.Information,
            Sections.Account,
        )

    }


}
