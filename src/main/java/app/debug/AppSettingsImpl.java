/*
 * Backs the debug settings screen by answering each AppSettingsApi call from one of three sources.
 * These are the static AppConfig flags (read only), ReaderSettings and its SharedPreferences (read
 * and written), or the library catalog and translation manager. Setters save through apply(), so
 * the write to storage is asynchronous. Some setters also update a cached ReaderSettings field
 * first, so later reads in the same process see the new value at once. The start-activity choices
 * are fixed in the constructor from the newsfeed flag, and the index-based start-activity methods
 * all go through that list.
 */
package app.debug;

import android.content.SharedPreferences;

import app.connection.TaskExecutor;
import app.download2.LibraryRefreshTask;
import app.download2.MyLibraryCatalog;
import bus.EventBus;
import app.flow.ReaderModule;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.storage.OnboardingReenabled;
import app.translation.AutoTranslationManager;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

public final class AppSettingsImpl implements AppSettingsApi {
    /**
     * In-memory debug flag, changed by setDebugRateFlag and toggleDebugRateFlag and read by
     * isDebugEnabled; it starts false for each new instance and is not written to preferences
     * here.
     */
    public boolean debugRate;
    public final AppConfig appConfiguration;
    public final DeviceIdProvider generalInfo;
    public final MyLibraryCatalog myLibraryCatalog;
    /**
     * Stored start-activity keys in the order the index-based methods use; built once in the
     * constructor, so a later change of the newsfeed flag does not alter it for this instance.
     */
    public final List<String> startActivityOptions;
    public final AutoTranslationManager translationRepository;
    public final ReaderSettings userSettings;

    public AppSettingsImpl(ReaderSettings readerSettings, AppConfig appConfig, MyLibraryCatalog myLibraryCatalog, AutoTranslationManager autoTranslationManager, DeviceIdProvider deviceIdProvider) {
        // Each dependency is null-checked first, so a missing one fails here with its parameter
        // name rather than later at first use.
        Intrinsics.checkNotNullParameter(readerSettings, "userSettings");
        Intrinsics.checkNotNullParameter(appConfig, "appConfiguration");
        Intrinsics.checkNotNullParameter(myLibraryCatalog, "myLibraryCatalog");
        Intrinsics.checkNotNullParameter(autoTranslationManager, "translationRepository");
        Intrinsics.checkNotNullParameter(deviceIdProvider, "generalInfo");
        this.userSettings = readerSettings;
        this.appConfiguration = appConfig;
        this.myLibraryCatalog = myLibraryCatalog;
        this.translationRepository = autoTranslationManager;
        this.generalInfo = deviceIdProvider;
        // With newsfeed enabled the list is MyLibrary, Newsfeed, LocalStore, then LocalStore
        // joined by a pipe to the Favorites filter mode's string form. Without newsfeed, Newsfeed
        // is dropped, so index 1 means LocalStore instead.
        this.startActivityOptions = appConfig.featureFlags.newsfeedEnabled ? CollectionsKt.listOf(new String[]{"MyLibrary", "Newsfeed", "LocalStore", "LocalStore|" + NewspaperFilter.FilterMode.Favorites}) : CollectionsKt.listOf(new String[]{"MyLibrary", "LocalStore", "LocalStore|" + NewspaperFilter.FilterMode.Favorites});
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isTtsEnabled() {
        // Reads the configuration's local TTS availability, not the user's choice; isUseLocalTts
        // reads the stored preference instead.
        return this.appConfiguration.settingsOptions.localTtsAvailable;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isOfflineMode() {
        return this.appConfiguration.appMode.offlineMode;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isPublisher() {
        return this.appConfiguration.publisher.enabled;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isGuest() {
        return this.appConfiguration.guest.enabled;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isAnalyticsEnabled() {
        return this.appConfiguration.analyticsSettings.enableGoogleAnalytics;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isShowIssuesAutoCleanupOption() {
        return this.appConfiguration.featureFlags.showIssuesAutoCleanupOption;
    }

    @Override // app.debug.AppSettingsApi
    public final void setUseLocalTts(boolean z) {
        // Only the preference is written here; unlike setSingleTapZoom, no cached ReaderSettings
        // field is updated.
        ReaderModule.putBoolean(this.userSettings.prefs, "use_local_tts", z);
    }

    @Override // app.debug.AppSettingsApi
    public final String getCountry() {
        return this.appConfiguration.appName;
    }

    @Override // app.debug.AppSettingsApi
    public final void setSingleTapZoom(boolean z) {
        ReaderSettings readerSettings = this.userSettings;
        // The cached field is set along with the preference, so isSingleTapZoom returns the new
        // value immediately.
        readerSettings.singleTapZoom = z;
        ReaderModule.putBoolean(readerSettings.prefs, "single_tap_zoom", z);
    }

    @Override // app.debug.AppSettingsApi
    public final String getThemeName() {
        // getOrNull yields null for a theme index outside the labels array, and String.valueOf
        // turns that into the text "null" instead of throwing.
        return String.valueOf((Object) ArraysKt.getOrNull(this.userSettings.getThemeLabels(), this.userSettings.theme));
    }

    @Override // app.debug.AppSettingsApi
    public final void setNewArticleView(boolean z) {
        ReaderModule.putBoolean(this.userSettings.prefs, "new_article_view", z);
    }

    @Override // app.debug.AppSettingsApi
    public final void reenableOnboarding() {
        ReaderSettings readerSettings = this.userSettings;
        // Clearing runs before initOnboardingFlags, so the flags are rebuilt from a blank state.
        // The event is posted last, after the settings already reflect the reset.
        readerSettings.clearOnboardingState();
        readerSettings.initOnboardingFlags();
        EventBus.instance.post(new OnboardingReenabled(0));
    }

    @Override // app.debug.AppSettingsApi
    public final boolean hasAppBuildFlag() {
        return this.appConfiguration.appBuild.firstPartnerBuild;
    }

    @Override // app.debug.AppSettingsApi
    public final void setPostponeSleepIndex(int i) {
        ReaderSettings readerSettings = this.userSettings;
        // The index must lie within postponeSleepOptions, or the array access throws before
        // anything is stored. The chosen value is cached on the settings object and saved under
        // postpone_sleep as a long.
        long j = ReaderSettings.postponeSleepOptions[i];
        readerSettings.postponeSleep = j;
        readerSettings.prefs.edit().putLong("postpone_sleep", j).apply();
    }

    @Override // app.debug.AppSettingsApi
    public final void setDebugRate() {
        // Only the stored debug_rate preference becomes true; the in-memory debugRate flag read by
        // isDebugEnabled is not changed.
        ReaderModule.putBoolean(this.userSettings.prefs, "debug_rate", true);
    }

    @Override // app.debug.AppSettingsApi
    public final void clearTranslationCache() {
        MyLibraryCatalog myLibraryCatalog = this.myLibraryCatalog;
        // getClass() serves only as a null check on the catalog before it is passed to the task.
        myLibraryCatalog.getClass();
        TaskExecutor.instance.execute(new LibraryRefreshTask(myLibraryCatalog));
    }

    @Override // app.debug.AppSettingsApi
    public final String getSubscriptionCountry() {
        return this.generalInfo.versionName;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isBackgroundUpdatesEnabled() {
        return this.appConfiguration.settingsOptions.backgroundUpdatesEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isNewsfeedEnabled() {
        return this.appConfiguration.featureFlags.newsfeedEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isSmartZoomEnabled() {
        return this.appConfiguration.settingsOptions.smartZoomEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final List<String> getPostponeSleepLabels() {
        CharSequence[] labels = this.userSettings.getPostponeSleepLabels();
        ArrayList<String> arrayList = new ArrayList<>(6);
        // Copies exactly the first six labels; the array needs at least six entries or this throws
        // ArrayIndexOutOfBoundsException, and any entries past six are left out.
        for (int i = 0; i < 6; i++) {
            arrayList.add(labels[i].toString());
        }
        return arrayList;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isFullscreenHighlightsEnabled() {
        return this.appConfiguration.settingsOptions.fullscreenHighlightsEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final int getTheme() {
        return this.userSettings.theme;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isStandardEdition() {
        AppConfig.AppMode appMode = this.appConfiguration.appMode;
        // Standard means neither smart edition nor SDK mode; for example smartEdition false with
        // sdkMode true gives false.
        return (appMode.smartEdition || appMode.sdkMode) ? false : true;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isFullscreenEnabled() {
        return this.appConfiguration.settingsOptions.fullscreenEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final void resetBanners() {
        ReaderSettings readerSettings = this.userSettings;
        readerSettings.clearOnboardingState();
        // Unlike reenableOnboarding, the onboarding flags are not rebuilt here. Instead both
        // banner start dates are set to Long.MIN_VALUE, and the posted event carries 2 rather than
        // 0.
        readerSettings.setStartTryOnboardingBannerDate(Long.MIN_VALUE);
        readerSettings.setStartBannerRotationDate(Long.MIN_VALUE);
        EventBus.instance.post(new OnboardingReenabled(2));
    }

    @Override // app.debug.AppSettingsApi
    public final void setSubscriptionCountry(String str) {
        Intrinsics.checkNotNullParameter(str, "country");
        ReaderSettings readerSettings = this.userSettings;
        readerSettings.getClass();
        // Only the exact, case-sensitive text reset removes the stored country; any other value is
        // stored as given.
        if (str.equals("reset")) {
            readerSettings.prefs.edit().remove("subscription_country").apply();
        } else {
            readerSettings.prefs.edit().putString("subscription_country", str).apply();
        }
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isRadioAndTtsAvailable() {
        AppConfig.SettingsOptions settingsOptions = this.appConfiguration.settingsOptions;
        // True only when both radio support and local TTS are enabled in the configuration.
        return settingsOptions.radioSupport && settingsOptions.localTtsAvailable;
    }

    @Override // app.debug.AppSettingsApi
    public final void setDataAccessWifi(boolean z) {
        ReaderModule.putBoolean(this.userSettings.prefs, "data_access_wifi", z);
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isFeatureEnabledY() {
        return this.appConfiguration.featureFlags.themeSwitchingEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final void setSmartZoom(boolean z) {
        ReaderModule.putBoolean(this.userSettings.prefs, "smart_zoom", z);
    }

    @Override // app.debug.AppSettingsApi
    public final File getSelectedDir() {
        return this.userSettings.selectedDir;
    }

    @Override // app.debug.AppSettingsApi
    public final void setStartActivity(int i) {
        String str;
        ReaderSettings readerSettings = this.userSettings;
        // An index outside the list, negative or too large, falls back to MyLibrary; for example
        // index 5 with four options stores MyLibrary.
        String d4 = CollectionsKt.getOrNull(this.startActivityOptions, i);
        if (d4 != null) {
            str = d4;
        } else {
            str = "MyLibrary";
        }
        SharedPreferences.Editor edit = readerSettings.prefs.edit();
        edit.putString("user_start_activity", str);
        // The choice and the zeroed ask counter go through one editor, so they are applied
        // together.
        edit.putInt("user_start_activity_ask", 0);
        edit.apply();
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isSmartEdition() {
        return this.appConfiguration.appMode.smartEdition;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isTipsEnabled() {
        return this.appConfiguration.settingsOptions.tipsEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isSdkMode() {
        return this.appConfiguration.appMode.sdkMode;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isAccordionAutoShow() {
        return this.userSettings.showAccordionAuto;
    }

    @Override // app.debug.AppSettingsApi
    public final void setPreferenceValue(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(str2, "value");
        ReaderSettings readerSettings = this.userSettings;
        readerSettings.getClass();
        // Tries the narrowest type first. "42" stores a long, "1.5" fails the long parse and
        // stores a float, "TRUE" stores boolean true, and "abc" stores a string. Each failed parse
        // is logged before the next type is tried.
        try {
            readerSettings.prefs.edit().putLong(str, Long.parseLong(str2)).apply();
        } catch (NumberFormatException e) {
            Timber.e(e);
            try {
                readerSettings.prefs.edit().putFloat(str, Float.parseFloat(str2)).apply();
            } catch (NumberFormatException e2) {
                Timber.e(e2);
                // Boolean.parseBoolean never fails, so only real boolean literals are stored as booleans
                if (str2.equalsIgnoreCase("true") || str2.equalsIgnoreCase("false")) {
                    readerSettings.prefs.edit().putBoolean(str, Boolean.parseBoolean(str2)).apply();
                } else {
                    readerSettings.prefs.edit().putString(str, str2).apply();
                }
            }
        }
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isHighlightFullScreen() {
        return this.userSettings.showHighlightFullScreen;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isPlainEdition() {
        AppConfig.AppMode appMode = this.appConfiguration.appMode;
        // Same test as isStandardEdition: true only when neither smart edition nor SDK mode is
        // set.
        return (appMode.smartEdition || appMode.sdkMode) ? false : true;
    }

    @Override // app.debug.AppSettingsApi
    public final void setAccordionAutoShow(boolean z) {
        ReaderSettings readerSettings = this.userSettings;
        readerSettings.showAccordionAuto = z;
        ReaderModule.putBoolean(readerSettings.prefs, "show_accordion_auto", z);
    }

    @Override // app.debug.AppSettingsApi
    public final void toggleScreenLock() {
        ReaderSettings readerSettings = this.userSettings;
        SharedPreferences.Editor edit = readerSettings.prefs.edit();
        // A screen_lock key that was never written reads as true, so the first toggle stores
        // false.
        edit.putBoolean("screen_lock", !readerSettings.prefs.getBoolean("screen_lock", true));
        edit.apply();
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isPostponeSleepEnabled() {
        return this.appConfiguration.settingsOptions.postponeSleepEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final void setAutoCleanup(int i) {
        // The new cleanup value is stored first and maintenance is scheduled second, so scheduling
        // happens only once the setting is in place.
        this.userSettings.setAutoCleanup(i);
        this.myLibraryCatalog.scheduleMaintenance();
    }

    @Override // app.debug.AppSettingsApi
    public final void clearSettings() {
        // Only the tips preferences are cleared; the main prefs used by the other setters are
        // untouched.
        this.userSettings.tipsPrefs.edit().clear().apply();
    }

    @Override // app.debug.AppSettingsApi
    public final int getStartActivityIndex() {
        // List.indexOf gives -1 when the stored start activity is not among the options, such as
        // Newsfeed when the list was built without it.
        return this.startActivityOptions.indexOf(this.userSettings.getUserStartActivity());
    }

    @Override // app.debug.AppSettingsApi
    public final int getStartActivityPosition() {
        // Same lookup as getStartActivityIndex, with the same -1 result when nothing matches.
        return this.startActivityOptions.indexOf(this.userSettings.getUserStartActivity());
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isInfoEnabled() {
        return this.appConfiguration.settingsOptions.infoEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isSingleTapZoom() {
        return this.userSettings.singleTapZoom;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isDataStoragePathEnabled() {
        return this.appConfiguration.settingsOptions.dataStoragePathEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final List<String> getThemeLabels() {
        CharSequence[] labels = this.userSettings.getThemeLabels();
        ArrayList<String> arrayList = new ArrayList<>(3);
        // Copies exactly the first three theme labels; fewer than three entries makes this throw.
        for (int i = 0; i < 3; i++) {
            arrayList.add(labels[i].toString());
        }
        return arrayList;
    }

    @Override // app.debug.AppSettingsApi
    public final void setHighlightFullScreen(boolean z) {
        ReaderSettings readerSettings = this.userSettings;
        // Field and preference are written together, so isHighlightFullScreen reflects the change
        // without reloading preferences.
        readerSettings.showHighlightFullScreen = z;
        ReaderModule.putBoolean(readerSettings.prefs, "show_highlight_full_screen", z);
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isFeatureEnabledA() {
        return this.appConfiguration.featureFlags.smartFlowEnabled;
    }

    @Override // app.debug.AppSettingsApi
    public final void setSelectedDir(File file) {
        ReaderSettings readerSettings = this.userSettings;
        // The cached field is set before the branch, so a null argument leaves it null and also
        // removes the stored path.
        readerSettings.selectedDir = file;
        if (file != null) {
            // The absolute path is saved, so a relative File is stored resolved against the
            // process's working directory.
            readerSettings.prefs.edit().putString("selected_dir", readerSettings.selectedDir.getAbsolutePath()).apply();
        } else {
            readerSettings.prefs.edit().remove("selected_dir").apply();
        }
    }

    @Override // app.debug.AppSettingsApi
    public final void setIxnoTorEnabled(boolean z) {
        this.userSettings.setIxnoTor(z, true);
    }

    @Override // app.debug.AppSettingsApi
    public final void setDebugRateFlag(boolean z) {
        this.debugRate = z;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isSmartZoom() {
        return this.userSettings.isSmartZoom();
    }

    @Override // app.debug.AppSettingsApi
    public final String getPostponeSleepName() {
        // As with getThemeName, an index outside the labels yields the text "null".
        return String.valueOf((Object) ArraysKt.getOrNull(this.userSettings.getPostponeSleepLabels(), this.userSettings.getPostponeSleepIndex()));
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isUseInternalMemory() {
        return this.userSettings.isUseInternalMemory();
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isLibraryEmpty() {
        // Queries the catalog's items on every call, so the answer follows the catalog's current
        // content.
        return this.myLibraryCatalog.getItems().isEmpty();
    }

    @Override // app.debug.AppSettingsApi
    public final int getAutoCleanup() {
        return this.userSettings.getAutoCleanup();
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isDataAccessWifi() {
        return this.userSettings.isDataAccessWifi();
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isNewArticleView() {
        return this.userSettings.isSmartFlowEnabled();
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isUseLocalTts() {
        return this.userSettings.isUseLocalTts();
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isDebugEnabled() {
        // Either the in-memory flag or the stored debug mode turns this on. For example, after one
        // toggleDebugRateFlag on a new instance it returns true even with debug mode off.
        return this.debugRate || this.userSettings.isDebugMode();
    }

    @Override // app.debug.AppSettingsApi
    public final void clearHotspot() {
        // Clears every key in the preferences named Hotspot, leaving other preference files alone.
        this.userSettings.getNamedPreferences("Hotspot").edit().clear().apply();
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isDebugMode() {
        return this.userSettings.isDebugMode();
    }

    @Override // app.debug.AppSettingsApi
    public final int getPostponeSleepIndex() {
        return this.userSettings.getPostponeSleepIndex();
    }

    @Override // app.debug.AppSettingsApi
    public final void setTheme(int i) {
        // Storing the index is left to ReaderSettings.setTheme; getThemeName later looks that
        // index up in the labels.
        this.userSettings.setTheme(i);
    }

    @Override // app.debug.AppSettingsApi
    public final boolean hasAutoTranslateEnabled() {
        return this.translationRepository.hasAutoTranslateEnabled();
    }

    @Override // app.debug.AppSettingsApi
    public final void setUseInternalMemory(boolean z) {
        this.userSettings.setUseInternalMemory(z);
    }

    @Override // app.debug.AppSettingsApi
    public final void toggleDebugRateFlag() {
        this.debugRate = !this.debugRate;
    }

    @Override // app.debug.AppSettingsApi
    public final boolean isIxnoTor() {
        return this.userSettings.isIxnoTor();
    }
}
