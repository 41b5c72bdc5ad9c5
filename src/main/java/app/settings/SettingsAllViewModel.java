/*
 * Backs the settings screen. The constructor copies several preference flags from the settings API
 * into final fields, picks the tab title list and creates two event channels, each exposed as a
 * flow. The copied flags keep their construction-time values, so later writes through
 * settingsRepository do not update them. The helper methods wipe the app's cache directories, map
 * the stored start index to a tab title, store a chosen storage directory and pass a section event
 * to analytics.
 */
package app.settings;

import androidx.lifecycle.ViewModel;

import app.analytics2.CompositeAnalyticsTracker;
import app.connection.StorageUtils;
import app.debug.AppSettingsApi;
import app.debug.DebugModeControl;
import app.debug.MirovikControl;
import app.di3.PressReaderApp;
import app.settings2.AppConfig;
import com.evsanor.ledevoirandroid.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import jp.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SettingsAllViewModel extends ViewModel {
    public final CompositeAnalyticsTracker analyticsService;
    public final boolean analyticsEnabled;
    public final boolean autoDownload;
    public final boolean hideInternalStorage;
    public final DebugModeControl debugRepository;
    public final Channel deleteEvents;
    public final Flow deleteFlow;
    public final Channel downloadEvents;
    public final Flow downloadFlow;
    public final MirovikControl mirovikRepository;
    public final boolean showCleanup;
    public final boolean offlineMode;
    /**
     * Shared fixed choices from 3 to 60 days; every instance's cleanupDayOptions refers to this
     * same list.
     */
    public static final List<Integer> CLEANUP_DAY_OPTIONS = CollectionsKt.listOf(3, 7, 14, 30, 60);
    public final List<Integer> cleanupDayOptions;
    public final AppSettingsApi settingsRepository;
    /**
     * Read from the application singleton once, when the view model is built.
     */
    public final AppConfig.SettingsOptions settings = PressReaderApp.getInstance().getAppConfiguration().settingsOptions;
    public final boolean showHints;
    public final List<Integer> tabTitles;
    public final boolean wifiOnly;
    /**
     * A mutable list of ids that is empty at construction.
     */
    public final ArrayList<Long> selectedItems = new ArrayList<>();
    /** True while a settings action runs; the fragment shows a progress dialog meanwhile. */
    public final MutableStateFlow<Boolean> loading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /** The hotspot state the last toggle returned; null until a toggle happened. */
    public final MutableStateFlow<Object> hotspotState = StateFlowKt.MutableStateFlow(null);

    public SettingsAllViewModel(AppSettingsApi settingsApi, CompositeAnalyticsTracker compositeAnalyticsTracker, MirovikControl mirovikControl, DebugModeControl debugModeControl) {
        Intrinsics.f(settingsApi, "settingsRepository");
        Intrinsics.f(compositeAnalyticsTracker, "analyticsService");
        Intrinsics.f(mirovikControl, "mirovikRepository");
        Intrinsics.f(debugModeControl, "debugRepository");
        this.settingsRepository = settingsApi;
        this.analyticsService = compositeAnalyticsTracker;
        this.mirovikRepository = mirovikControl;
        this.debugRepository = debugModeControl;
        // Capacity -1 is Channel.CONFLATED. An unread event is replaced by a newer one, so sends
        // never suspend and a slow collector sees only the latest event.
        Channel createChannel = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
        this.downloadEvents = createChannel;
        // receiveAsFlow hands each event to one collector only, so several collectors split the
        // events between them.
        this.downloadFlow = FlowKt.receiveAsFlow(createChannel);
        Channel createChannel2 = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
        this.deleteEvents = createChannel2;
        this.deleteFlow = FlowKt.receiveAsFlow(createChannel2);
        // With the newsfeed on there are four tabs and the for-you tab is second; with it off
        // there are three. Index 1 therefore means for-you in one case and the local store in the
        // other.
        this.tabTitles = settingsApi.isNewsfeedEnabled() ? CollectionsKt.listOf(Integer.valueOf(R.string.downloaded), Integer.valueOf(R.string.for_you), Integer.valueOf(R.string.local_store_title), Integer.valueOf(R.string.my_publications)) : CollectionsKt.listOf(Integer.valueOf(R.string.downloaded), Integer.valueOf(R.string.local_store_title), Integer.valueOf(R.string.my_publications));
        this.wifiOnly = settingsApi.isDataAccessWifi();
        this.autoDownload = settingsApi.isBackgroundUpdatesEnabled();
        this.cleanupDayOptions = CLEANUP_DAY_OPTIONS;
        this.showCleanup = settingsApi.isShowIssuesAutoCleanupOption();
        this.showHints = settingsApi.isTipsEnabled();
        this.offlineMode = settingsApi.isOfflineMode();
        this.analyticsEnabled = settingsApi.isAnalyticsEnabled();
        this.hideInternalStorage = StorageUtils.externalWritable;
    }

    /**
     * Removes the whole internal cache directory, not just images. It runs blocking file I/O, so
     * callers should keep it off the main thread.
     */
    public final void clearImageCache() {
        FilesKt.deleteRecursively(StorageUtils.appContext.getCacheDir());
        // The external cache directory is null when shared storage is unavailable, and in that
        // case it is skipped.
        if (StorageUtils.appContext.getExternalCacheDir() != null) {
            FilesKt.deleteRecursively(StorageUtils.appContext.getExternalCacheDir());
        }
    }

    /**
     * getOrNull yields null for a negative or too-large index, and the method then falls back to
     * the downloaded title. For example, a stored index of 3 with the newsfeed off (three tabs)
     * gives R.string.downloaded.
     */
    public final int defaultTitle() {
        Integer title = CollectionsKt.getOrNull(this.tabTitles, this.settingsRepository.getStartActivityIndex());
        if (title != null) {
            return title.intValue();
        }
        return R.string.downloaded;
    }

    public final void setStoragePath(File file) {
        this.settingsRepository.setSelectedDir(file);
    }

    /**
     * Sends the event string to analytics as a selected publication.
     */
    public final void selectSection(String str) {
        Intrinsics.f(str, "event");
        this.analyticsService.selectPublication(str);
    }
}
