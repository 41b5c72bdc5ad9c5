/*
 * Builds the settings screen as one fragment whose binding holds general, reading, hotspot,
 * information, publisher and debug sections, and each section has its own setup method. The
 * SettingsMode in the fragment arguments chooses the sections. In the combined mode every setup
 * method runs. In a single mode only that section is set up, its heading is hidden, and the view
 * model is told which section is on screen. Each setup method reads current values from the view
 * model's repositories and hides rows whose feature is off. It then attaches checkbox listeners
 * that write changes straight back, or click listeners that open AlertDialogs whose choices go to
 * listener objects built with this fragment and a number. Fields are injected in onAttach, which
 * must run before the view model is first read.
 */
package app.settings

import adapter.StorageAdapter
import app.observers.DismissDialogListener
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.di3.PressReaderApp
import app.reading.fragments.BaseBindingFragment
import com.evsanor.ledevoirandroid.R
import app.auth.DialogClickListener as CommandDialogListener
import common.AdapterItemClickListener
import app.connection.ClickActionListener
import app.connection.StorageUtils
import databinding.FragmentSettinsAllBinding
import app.di.AppComponent
import app.di.AppComponentHolder
import app.callbacks.DialogDismissListener
import app.callbacks.DismissClickListener
import app.callbacks.DialogActionListener
import app.display.AppUtils
import app.download3.DownloadManager
import email.EmailIntentBuilder
import app.feedback.FeedbackLauncher
import helper.SettingsStorageHelper
import settings.SettingsFragment as SettingsHost
import app.hotspot.HotspotManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import app.storage.StorageFileInfo
import storage.StorageRepository
import app.article.events.ListItem
import app.io.FileIO
import java.io.File
import java.io.Serializable
import javax.inject.Inject

/**
 * Shows either every settings section or a single one, chosen by the SettingsMode in its
 * arguments; newInstance is the way to create it with that argument set.
 */
class SettingsFragment : BaseBindingFragment<FragmentSettinsAllBinding>() {

    /**
     * Factory for the viewModels delegate below; it is only set by inject in onAttach, so the view
     * model must not be read before attach.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The storage dialog reaches both a Context and a storage repository through this helper, each
     * via a cast.
     */
    @Inject
    lateinit var settingsStorageHelper: SettingsStorageHelper

    @Inject
    lateinit var downloadManager: DownloadManager

    @Inject
    lateinit var settingsRepository: HotspotManager

    /**
     * Created on first access, scoped to this fragment, using the injected factory.
     */
    val viewModel: SettingsAllViewModel by viewModels { viewModelProvider }
    /**
     * Lazy, so the arguments are read once, on first use in onBindingCreated; with no arguments or
     * no entry under KEY_SETTINGS_MODE it falls back to All. It is typed Serializable, so the when
     * below compares by equality, and a value matching no SettingsMode constant sets up no
     * section.
     */
    private val settingsMode: Serializable by lazy {
        arguments?.getSerializable(KEY_SETTINGS_MODE)
            ?: SettingsMode.All
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettinsAllBinding
        get() = FragmentSettinsAllBinding::inflate

    override fun shouldBindInCreateView() = true

    /**
     * Injection runs after super.onAttach and before any view callback, so every injected field is
     * set by the time onBindingCreated reads the view model.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (AppComponentHolder.Holder.instance.getComponent() as AppComponent).apply {
            inject(this@SettingsFragment)
        }
    }

    override fun onBindingCreated(binding: FragmentSettinsAllBinding) {
        // Both collections are tied to the view lifecycle: they suspend while the view is below
        // STARTED and are cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.downloadFlow.collect { }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.deleteFlow.collect { }
        }

        // General and Debug hide only their title; Reading, HotSpot, Information and ForPublisher
        // also hide the divider, so the one section fills the screen without a heading. Every
        // branch ends with selectSection.
        when(settingsMode) {
            SettingsMode.All -> {
                setupGeneralSection()
                setupReadingSection()
                setupHotspotSection()
                setupInfoSection()
                setupPublishersSection()
                setupDebugSection()

                viewModel.selectSection("")
            }

            SettingsMode.General -> {
                binding.sectionGeneral.tvTitle.visibility = View.GONE
                setupGeneralSection()

                viewModel.selectSection(SettingsMode.General.name)
            }

            SettingsMode.Reading -> {
                binding.sectionReading.apply {
                    tvTitle.visibility = View.GONE
                    divider.visibility = View.GONE
                }
                setupReadingSection()

                viewModel.selectSection(SettingsMode.Reading.name)
            }

            SettingsMode.HotSpot -> {
                binding.sectionHotspot.apply {
                    tvTitle.visibility = View.GONE
                    divider.visibility = View.GONE
                }
                setupHotspotSection()

                viewModel.selectSection(SettingsMode.HotSpot.name)
            }

            SettingsMode.Information -> {
                binding.sectionInfo.apply {
                    tvTitle.visibility = View.GONE
                    divider.visibility = View.GONE
                }
                setupInfoSection()

                viewModel.selectSection(SettingsMode.Information.name)
            }

            SettingsMode.ForPublisher -> {
                binding.sectionPublishers.apply {
                    tvTitle.visibility = View.GONE
                    divider.visibility = View.GONE
                }
                setupPublishersSection()

                viewModel.selectSection(SettingsMode.ForPublisher.name)
            }

            SettingsMode.Debug -> {
                binding.sectionDebug.tvTitle.visibility = View.GONE
                setupDebugSection()

                viewModel.selectSection(SettingsMode.Debug.name)
            }
        }
    }

    /**
     * Shows the section only when isDebugEnabled; otherwise the container is hidden and no
     * listeners are attached. This runs from onBindingCreated and again from the version-row
     * click, so it can run twice and set listeners on the same rows again.
     */
    fun setupDebugSection() {
        binding.sectionDebug.run {
            if (viewModel.settingsRepository.isDebugEnabled) {
                container.visibility = View.VISIBLE
                // Service name
                itemServiceName.setSettingEnabled(viewModel.settingsRepository.isDebugMode)
                // The service row's enabled state follows isDebugMode here and the debug checkbox
                // below.
                itemServiceName.setDescription(viewModel.debugRepository.serverMode)
                itemServiceName.setItemClickListener {
                    activity?.run {
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)

                        // The dialog lists serverModes with serverModeIndex pre-checked; taps go
                        // to ClickActionListener with the names array, this fragment and 6.
                        val serviceNames = viewModel.debugRepository

                        val names = serviceNames.serverModes.toTypedArray()
                        builder.setTitle(R.string.service_name)
                        builder.setSingleChoiceItems(names, serviceNames.serverModeIndex,
                            ClickActionListener(names, this@SettingsFragment, 6))
                        builder.setNegativeButton(R.string.btn_cancel, DismissDialogListener.DISMISS_4)
                        builder.create().show()
                    }
                }

                // Debug mode
                itemDebugMode.setChecked(viewModel.settingsRepository.isDebugMode)
                // Enables or disables the service row at once on the main thread, then writes the
                // mode on Dispatchers.IO inside viewModelScope, so the write is not cancelled with
                // this view.
                itemDebugMode.setCheckBoxChangedListener { isChecked ->
                    itemServiceName.setSettingEnabled(isChecked)
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.debugRepository.setDebugMode(isChecked)
                    }
                }

                // clearHotspot runs on the main thread before the toast, so "Done" shows only
                // after that call returns without throwing.
                itemResetHotspot.setItemClickListener {
                    viewModel.settingsRepository.clearHotspot()
                    Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show()
                }

                itemOnboardingFullReset.setItemClickListener {
                    viewModel.settingsRepository.reenableOnboarding()
                }

                itemOnboardingSkipReset.setItemClickListener {
                    viewModel.settingsRepository.resetBanners()
                }

                // Opens a dialog with a free-text field and no cancel button; the EditText is
                // handed to the OK listener together with this fragment and 1.
                itemInternalCommand.setItemClickListener {
                    activity?.run {
                        val input = EditText(context)
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        builder.setTitle("Command")
                        builder.setView(input)
                        builder.setPositiveButton(R.string.btn_ok,
                            CommandDialogListener(input, this@SettingsFragment, 1))
                        builder.create().show()
                    }
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Always makes the section visible, then hides each row whose flag is off. Rows that stay get
     * their current value and either a listener that writes back through settingsRepository or one
     * that opens a dialog.
     */
    fun setupGeneralSection() {
        binding.sectionGeneral.run {
            container.visibility = View.VISIBLE
            // Start screen
            if (!viewModel.settingsRepository.isSmartEdition) {
                // Hidden for a smart edition; otherwise the description is the default tab title,
                // and the dialog pre-checks startActivityPosition among the tabTitles labels.
                itemStartScreen.setDescription(getString(viewModel.defaultTitle()))
                itemStartScreen.setItemClickListener {
                    activity?.run {
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)

                        val options = viewModel.tabTitles
                        val startScreenOptionLabels = options.map { getString(it) }

                        builder.setTitle(R.string.select_start_screen)
                        builder.setSingleChoiceItems(startScreenOptionLabels.toTypedArray(),
                            viewModel.settingsRepository.startActivityPosition,
                            DialogActionListener(this@SettingsFragment, 5))
                        builder.create().show()
                    }
                }
            } else {
                itemStartScreen.visibility = View.GONE
            }

            // Tips
            if (viewModel.showHints) {
                itemTips.setItemClickListener {
                    activity?.run {
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        // A smart edition titles the dialog with the country formatted into
                        // pref_tips_formatted. Yes goes to DialogClickListener with this fragment
                        // and 0, and No dismisses.
                        val message =
                            if (viewModel.settingsRepository.isSmartEdition)
                                getString(R.string.pref_tips_formatted, viewModel.settingsRepository.country)
                            else getString(R.string.pref_tips)

                        builder.setTitle(message)
                        builder.setMessage(R.string.dlg_show_tips)
                        builder.setPositiveButton(R.string.btn_yes, DialogClickListener(this@SettingsFragment, 0))
                        builder.setNegativeButton(R.string.btn_no, DismissDialogListener.DISMISS_2)
                        builder.create().show()
                    }
                }
            } else {
                itemTips.visibility = View.GONE
            }

            if (viewModel.showCleanup) {
                // Clean up issues
                val autoCleanup = viewModel.settingsRepository.autoCleanup
                // Any value below 1 shows the never label: 0 or -1 give cleanup_never, while 7
                // gives keep_back_issues formatted with 7.
                val summary =
                    if (autoCleanup < 1)
                        getString(R.string.cleanup_never)
                    else
                        getString(R.string.keep_back_issues, autoCleanup)
                itemRemoveIssues.setDescription(summary)
                itemRemoveIssues.setItemClickListener {
                    activity?.run {
                        // Row 0 is always the never label, followed by one row per
                        // cleanupDayOptions entry in the same order.
                        val cleanupOptions = listOf(getString(R.string.cleanup_never)) +
                                viewModel.cleanupDayOptions.map { option ->
                                    getString(R.string.keep_back_issues, option.toInt())
                                }

                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        builder.setTitle(R.string.pref_cleanup)
                        // The +1 skips the never row. With options 3, 7, 14 and a setting of 7,
                        // indexOf gives 1 and row 2 is checked. A setting not in the list gives -1
                        // + 1 = 0, which checks never.
                        builder.setSingleChoiceItems(cleanupOptions.toTypedArray(),
                            viewModel.cleanupDayOptions.indexOf(viewModel.settingsRepository.autoCleanup) + 1,
                            SettingsCleanupClickListener(this@SettingsFragment, 1))
                        builder.create().show()
                    }
                }
            } else {
                itemRemoveIssues.visibility = View.GONE
            }

            // Data storage path
            if (viewModel.settingsRepository.isDataStoragePathEnabled) {
                // Sets the summary once when the section is built; updateStoragePathSummary can be
                // called again to refresh it.
                updateStoragePathSummary()
                itemStoragePath.setItemClickListener {
                    activity?.run {
                        val helper = settingsStorageHelper
                        val items = ArrayList<ListItem>()
                        val storages = ArrayList<StorageFileInfo>()
                        // Starts as the app data directory; a custom storage from the repository
                        // replaces it below, and the final value decides which row is marked
                        // selected.
                        var currentStorage = StorageUtils.getDataDir(true)
                        val defaultTitle = (helper.context as Context).getString(R.string.default_storage)
                        val defaultStorage = StorageFileInfo(currentStorage, currentStorage, defaultTitle)
                        // Flagged marks the default entry, which skips the free-space and
                        // permission check below.
                        defaultStorage.flagged = true
                        storages.add(defaultStorage)

                        // The array may hold null for a volume that is not available, hence the
                        // per-entry null check, and volumes reporting zero free space are skipped.
                        // Each kept entry points at the dataDirName folder inside the volume, with
                        // the volume itself as base for size checks.
                        val externalFilesDirs = (helper.context as Context).getExternalFilesDirs(null)
                        if (externalFilesDirs != null) {
                            for (dir in externalFilesDirs) {
                                if (dir != null && StorageUtils.getStorageSize(false, dir) > 0L) {
                                    storages.add(StorageFileInfo(File(dir, StorageUtils.dataDirName), dir, dir.absolutePath))
                                }
                            }
                        }

                        // A custom storage is added last and becomes the selected one.
                        val customStorage = (helper.storageRepository as StorageRepository).currentStorage()
                        if (customStorage != null) {
                            storages.add(StorageFileInfo(customStorage, customStorage, customStorage.absolutePath))
                            currentStorage = customStorage
                        }

                        // toSet keeps first-seen order, so the default stays first.
                        // StorageFileInfo equality decides both which duplicates drop and which
                        // row counts as selected.
                        val uniqueStorages = storages.toSet().toList()
                        val selectedStorage = StorageFileInfo(currentStorage, currentStorage, currentStorage.absolutePath)
                        for (fileInfo in uniqueStorages) {
                            val freeSpace = StorageUtils.getStorageSize(false, fileInfo.baseFile)
                            val totalSpace = StorageUtils.getStorageSize(true, fileInfo.baseFile)
                            val item = ListItem()
                            item.tag = fileInfo
                            item.isSelected = selectedStorage == fileInfo
                            // A description is set only when both sizes are positive; for example,
                            // 2 GB free and 32 GB total are each passed through FileIO.formatSize
                            // into free_of_total.
                            if (freeSpace > 0L && totalSpace > 0L) {
                                item.description = (helper.context as Context).getString(R.string.free_of_total,
                                    FileIO.formatSize(freeSpace), FileIO.formatSize(totalSpace))
                            }
                            item.title = fileInfo.title
                            if (!fileInfo.flagged) {
                                // Needs at least 100 MB free and a readable, writable folder
                                item.isEnabled = freeSpace >= 104857600L && fileInfo.baseFile.exists() &&
                                        fileInfo.baseFile.canRead() && fileInfo.baseFile.canWrite()
                            }
                            items.add(item)
                        }

                        val adapter = StorageAdapter(this)
                        // Every collected storage is shown as its own row in the dialog.
                        adapter.items = items
                        adapter.notifyDataSetChanged()

                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        builder.setTitle(R.string.data_storage_path)
                        // Row taps go to AdapterItemClickListener with the adapter, this fragment
                        // and 2.
                        builder.setAdapter(adapter, AdapterItemClickListener(adapter, this@SettingsFragment, 2))
                        builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.dismissThird)
                        builder.create().show()
                    }
                }
            } else {
                itemStoragePath.visibility = View.GONE
            }

            // Show data access
            itemDataAccess.setChecked(viewModel.wifiOnly)
            // The initial state comes from viewModel.wifiOnly, while each change is written
            // through settingsRepository.setDataAccessWifi.
            itemDataAccess.setCheckBoxChangedListener { isChecked ->
                viewModel.settingsRepository.setDataAccessWifi(isChecked)
            }

            // Delivery
            if (viewModel.autoDownload) {
                itemDelivery.setChecked(viewModel.settingsRepository.isIxnoTor())
                itemDelivery.setCheckBoxChangedListener { isChecked ->
                    viewModel.settingsRepository.setIxnoTorEnabled(isChecked)
                }
            } else {
                itemDelivery.visibility = View.GONE
            }

            // Use internal storage
            if (!viewModel.hideInternalStorage) {
                itemInternalStorage.setChecked(viewModel.settingsRepository.isUseInternalMemory())
                itemInternalStorage.setCheckBoxChangedListener { isChecked ->
                    viewModel.settingsRepository.setUseInternalMemory(isChecked)
                }
            } else {
                itemInternalStorage.visibility = View.GONE
            }

            // Null when the activity or its fragment manager is missing, or when no fragment is a
            // SettingsHost.
            val hostFragment = activity?.supportFragmentManager?.fragments?.find { it is SettingsHost }

            // Accordion
            if (AppUtils.isLargeScreen() && hostFragment != null) {
                // The accordion row stays only on a large screen with a SettingsHost present;
                // otherwise it is hidden.
                itemAccordion.setChecked(viewModel.settingsRepository.isAccordionAutoShow())
                itemAccordion.setCheckBoxChangedListener { isChecked ->
                    viewModel.settingsRepository.setAccordionAutoShow(isChecked)
                }
            } else {
                itemAccordion.visibility = View.GONE
            }

            // Application data management
            if (viewModel.settings.isDataManagementEnabled()) {
                itemDataManagement.setItemClickListener {
                    activity?.run {
                        val availableOptions = listOf(
                            R.string.pref_clear_data_cache,
                            R.string.pref_clear_data_cache_and_downloads,
                            R.string.pref_clear_data_full)
                        val options = availableOptions.map {
                            getString(it)
                        }

                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        builder.setTitle(R.string.pref_application_data_management)

                        // Not cancelable, so only Delete or Cancel closes it. The list starts with
                        // no row checked (-1) and has no listener of its own, so picking a row
                        // runs nothing until Delete, whose listener gets this fragment and 0.
                        builder.setCancelable(false)
                        builder.setSingleChoiceItems(options.toTypedArray(), -1, null)
                        builder.setPositiveButton(R.string.btn_delete, SettingsCleanupClickListener(this@SettingsFragment, 0))
                        builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.dismissFourth)
                        builder.create().show()
                    }
                }
            } else {
                itemDataManagement.visibility = View.GONE
            }
        }
    }

    /**
     * The whole section depends on hotspotsEnabled in the app configuration's feature flags.
     */
    fun setupHotspotSection() {
        binding.sectionHotspot.run {
            // Hotspot
            if (PressReaderApp.getInstance().appConfiguration.featureFlags.hotspotsEnabled) {
                container.visibility = View.VISIBLE
                itemHotSpot.setChecked(viewModel.mirovikRepository.isMirovikEnabled())
                // Each change requests the new state on Dispatchers.IO in viewModelScope; the
                // checkbox is not updated again here from the result.
                itemHotSpot.setCheckBoxChangedListener { isChecked ->
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.mirovikRepository.requestMirovik(isChecked)
                    }
                }
                // Location is hidden whatever the map availability is
                viewModel.mirovikRepository.isMirovikActive()
                itemLocation.visibility = View.GONE

                // Wraps the address in a mailto anchor appended to the body text. HtmlCompat
                // legacy mode turns it into styled text for the row, while the row click itself
                // sends mail through sendEmail.
                val hotspotEmail = getString(R.string.hotspot_email)
                val format = "<a href=\"mailto:%s\">"
                val args = arrayOf<Any>(hotspotEmail)
                val link = String.format(format, *args)

                val linkText = "$link$hotspotEmail</a>"
                val description = getString(R.string.for_hotspot_sponsors_body) + " " + linkText

                itemSponsor.setDescription(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY))
                itemSponsor.setItemClickListener {
                    sendEmail(this@SettingsFragment, hotspotEmail)
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * The whole section is hidden when isInfoEnabled is false.
     */
    fun setupInfoSection() {
        binding.sectionInfo.run {
            if (viewModel.settingsRepository.isInfoEnabled()) {
                container.visibility = View.VISIBLE

                itemFeedback.setItemClickListener {
                    // return@setItemClickListener leaves the click handler when the fragment has
                    // no activity, so FeedbackLauncher is not called.
                    FeedbackLauncher.launch(
                        activity ?: return@setItemClickListener,
                        null
                    )
                }
                // App version
                val appName = getString(R.string.app_name)
                // The caption is formatted from the app name and the subscription country.
                val versionCaption = getString(
                    R.string.pref_version_caption, appName, viewModel.settingsRepository.getSubscriptionCountry()
                )
                itemVersion.setDescription(versionCaption)

                itemVersion.setItemClickListener {
                    val onDebugModeEnabled = { setupDebugSection() }
                    // Timestamps live in the view model's selectedItems list, so the count lasts
                    // as long as the view model; the loop keeps only the newest three.
                    val clicks = viewModel.selectedItems
                    clicks.add(System.currentTimeMillis())
                    while (clicks.size > 3) {
                        clicks.removeAt(0)
                    }
                    // The span is divided by the click count, 3, not by the two gaps. Clicks at 0,
                    // 2500 and 5900 ms give 5900 / 3 ≈ 1967 ≤ 2000 and trigger; a span above 6000
                    // ms does not.
                    if (clicks.size >= 3) {
                        val firstClick = clicks[0]
                        val lastClick = clicks[clicks.size - 1]
                        // Three clicks at most two seconds apart on average
                        if (Math.abs(firstClick - lastClick) * 1.0f / clicks.size <= 2000.0f) {
                            // Clearing means the next reveal needs three new clicks.
                            clicks.clear()
                            // The debug section is set up before the debug flag is written. If
                            // setupDebugSection checks isDebugEnabled, it may still see the old
                            // value at this point.
                            onDebugModeEnabled()
                            viewModel.settingsRepository.setDebugRateFlag(true)
                        }
                    }
                }
                itemTermsOfUse.setItemClickListener {
                    // Does nothing when the fragment has no context.
                    context?.run {
                        PressReaderApp.getInstance().navigator
                            .launchExternalWebViewer(this, getString(R.string.terms_of_use_url))
                    }
                }
                itemPrivacyPolicy.setItemClickListener {
                    // Uses requireActivity, which throws IllegalStateException if the fragment is
                    // not attached when the row is tapped.
                    PressReaderApp.getInstance().navigator
                        .launchExternalWebViewer(
                            requireActivity(),
                            requireActivity().getString(R.string.privacy_policy_url)
                        )
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Shown only when isPublishersVisible. The body string takes the app name and a mailto anchor,
     * rendered as HTML, and tapping the row sends mail to the same address.
     */
    fun setupPublishersSection() {
        binding.sectionPublishers.run {
            if (viewModel.settings.isPublishersVisible()) {
                container.visibility = View.VISIBLE
                val publishingEmail = getString(R.string.publishing_email)
                val openTag = String.format("<a href=\"mailto:%s\">", publishingEmail)
                val linkText = "$openTag$publishingEmail</a>"

                val appName = getString(R.string.app_name)
                val description = getString(R.string.for_publishers_body, appName, linkText)

                itemPublishers.setDescription(
                    HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
                )
                itemPublishers.setItemClickListener {
                    sendEmail(this@SettingsFragment, publishingEmail)
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Always shows the section; each row follows one repository flag and, when kept, writes
     * changes straight back through settingsRepository.
     */
    fun setupReadingSection() {
        binding.sectionReading.run {
            container.visibility = View.VISIBLE

            // Themes view
            if (viewModel.settingsRepository.isFeatureEnabledY()) {
                // The description is the current theme name. The dialog pre-checks the theme index
                // among themeLabels, and taps go to ClickActionListener with this fragment, the
                // activity and 7.
                itemTheme.setDescription(viewModel.settingsRepository.themeName)
                itemTheme.setItemClickListener {
                    activity?.let {
                        val options = viewModel.settingsRepository.themeLabels.toTypedArray()

                        val builder = AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        builder.setTitle(R.string.theme)
                        builder.setSingleChoiceItems(
                            options,
                            viewModel.settingsRepository.theme,
                            ClickActionListener(this@SettingsFragment, it, 7)
                        )
                        builder.setNegativeButton(R.string.btn_cancel, DialogDismissListener.dismissSilently)
                        builder.create().show()
                    }
                }
            } else {
                itemTheme.visibility = View.GONE
            }

            if (viewModel.settingsRepository.isSmartZoomEnabled()) {
                itemSmartZoom.setChecked(
                    viewModel.settingsRepository.isSmartZoom()
                )
                itemSmartZoom.setCheckBoxChangedListener { isChecked ->
                    viewModel.settingsRepository.setSmartZoom(isChecked)
                }
            } else {
                itemSmartZoom.visibility = View.GONE
            }

            if (viewModel.settingsRepository.isFeatureEnabledA()) {
                itemSmartFlow.setChecked(viewModel.settingsRepository.isNewArticleView())
                itemSmartFlow.setCheckBoxChangedListener { isChecked ->
                    viewModel.settingsRepository.setNewArticleView(isChecked)
                }
            } else {
                itemSmartFlow.visibility = View.GONE
            }

            // Text To Speech
            if (viewModel.settingsRepository.isRadioAndTtsAvailable()) {
                itemTts.setChecked(viewModel.settingsRepository.isUseLocalTts())
                itemTts.setCheckBoxChangedListener { isChecked ->
                    viewModel.settingsRepository.setUseLocalTts(isChecked)
                }
            } else {
                itemTts.visibility = View.GONE
            }

            // Show Full Screen
            if (viewModel.settingsRepository.isFullscreenEnabled()) {
                itemFullScreen.setChecked(viewModel.settingsRepository.isSingleTapZoom())
                itemFullScreen.setCheckBoxChangedListener { isChecked ->
                    viewModel.settingsRepository.setSingleTapZoom(isChecked)
                }
            } else {
                itemFullScreen.visibility = View.GONE
            }

            // Full screen on highlight
            if (viewModel.settingsRepository.isFullscreenHighlightsEnabled()) {
                itemFullScreenHighlight.setChecked(viewModel.settingsRepository.isHighlightFullScreen())
                itemFullScreenHighlight.setCheckBoxChangedListener { isChecked ->
                    viewModel.settingsRepository.setHighlightFullScreen(isChecked)
                }
            } else {
                itemFullScreenHighlight.visibility = View.GONE
            }

            // Postpone sleep
            if (viewModel.settingsRepository.isPostponeSleepEnabled()) {
                // Same dialog pattern, using postponeSleepLabels with postponeSleepIndex
                // pre-checked; taps go to DialogClickListener with this fragment and 1.
                itemSleep.setDescription(viewModel.settingsRepository.postponeSleepName)
                itemSleep.setItemClickListener {
                    activity?.run {
                        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        val sleepOptions = viewModel.settingsRepository.postponeSleepLabels.toTypedArray()

                        builder.setTitle(R.string.postpone_sleep)
                        builder.setSingleChoiceItems(sleepOptions, viewModel.settingsRepository.postponeSleepIndex,
                            DialogClickListener(this@SettingsFragment, 1))
                        builder.setNegativeButton(R.string.btn_cancel, DismissDialogListener.DISMISS_5)
                        builder.create().show()
                    }
                }
            } else {
                itemSleep.visibility = View.GONE
            }

            // Translation
            if (viewModel.settingsRepository.hasAutoTranslateEnabled()) {
                itemTranslation.setItemClickListener {
                    // Only a target fragment implementing SettingsRefreshable is refreshed; any
                    // other result, including null, leaves the tap without effect.
                    val fragment = getTargetBaseFragment()
                    if (fragment is SettingsRefreshable) {
                        fragment.refresh()
                    }
                }
            } else {
                itemTranslation.visibility = View.GONE
            }
        }
    }

    // Shows the storage path, or the default storage label when none is set
    fun updateStoragePathSummary() {
        // A null selectedDir gives the default_storage label.
        val dataLocation = viewModel.settingsRepository.selectedDir
        val pathSummary =
            dataLocation?.absolutePath
                ?: getString(R.string.default_storage)
        binding.sectionGeneral.itemStoragePath.setDescription(pathSummary)
    }

    companion object {
        const val KEY_SETTINGS_MODE = "settings_mode"
        /**
         * Exposes the companion object as a static field for Java callers.
         */
        @JvmField val Companion_instance = this

        /**
         * Stores the mode under KEY_SETTINGS_MODE, which settingsMode reads back. Enum constants
         * are Serializable, so the bundle can hold the mode directly.
         */
        fun newInstance(mode: SettingsMode): SettingsFragment {
            return SettingsFragment().apply {
                arguments = bundleOf(
                    KEY_SETTINGS_MODE to mode,
                )
            }
        }

        /**
         * Does nothing without an activity. Any Exception from building or starting the intent is
         * logged with Timber and not rethrown.
         */
        private fun sendEmail(settingsFragment: SettingsFragment, m: String) {
            settingsFragment.activity?.let {
                try {
                    val openmailIntentBuilder = EmailIntentBuilder(it)

                    openmailIntentBuilder.intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(m))
                    // EXTRA_EMAIL takes an array of recipient addresses, and the message/rfc822
                    // type asks for apps that handle email.
                    openmailIntentBuilder.intent.type = "message/rfc822"
                    openmailIntentBuilder.start()
                } catch (e: Exception) {
                    Timber.e(e)
                }

            }
        }
    }

    /**
     * Selects which sections onBindingCreated sets up; in single modes the constant's name is also
     * passed to viewModel.selectSection.
     */
    enum class SettingsMode {
        All, General, Reading, HotSpot, Information, ForPublisher, Debug
    }

    /**
     * Implemented by a target fragment that should reload when the translation row is tapped.
     */
    interface SettingsRefreshable {
        fun refresh()
    }
}
