/*
 * Wraps four private SharedPreferences files (main, tips, newspaper view and state) behind typed
 * getters and setters for reader options, with defaults taken from AppConfig, resources or
 * constants. The constructor opens the files and reads a handful of values into public fields.
 * setTheme updates both its field and the file, while most getters read the file on every call.
 * Onboarding and start-banner state live in the state file, and initOnboardingFlags and
 * markOnboardingPassed both end in rotateStartBanners, which advances the stored rotation dates.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.flow.ReaderModule;
import app.translation.LanguagePair;
import app.di3.PressReaderApp;
import app.event.IxnoTorChanged;
import util.BundleUtils;
import app.text.Alignment;
import app.text.TextSize;
import kotlin.text.StringsKt;

public final class ReaderSettings
{
    /**
     * Ordinals are what the int theme field stores: 0 light, 1 dark, 2 follow the system;
     * getThemeLabels and isDarkTheme index by ordinal.
     */
    public static enum ThemeMode
    {
        LIGHT, DARK, SYSTEM
    }


    /**
     * True when AppUtils reports a screen layout size above 3; used as the default for
     * showAccordionAuto.
     */
    public static final boolean isLargeScreen = app.display.AppUtils.screenLayoutSize > 3;
    public final Context context;
    public final DeviceIdProvider appInfo;
    public final AppConfig appConfig;
    /**
     * Taken from the manifest's debuggable flag and used as the default for isDebugMode when no
     * debug_mode value is stored.
     */
    public final boolean isDebuggable;
    public final SharedPreferences prefs;
    public final SharedPreferences tipsPrefs;
    public final SharedPreferences newspaperViewPrefs;
    public final SharedPreferences statePrefs;

    // properties cached
    public boolean showHighlightFullScreen;
    public String pushId;
    /**
     * Delay in milliseconds; getPostponeSleepIndex maps it to a position in postponeSleepOptions.
     */
    public long postponeSleep;
    public boolean singleTapZoom;
    /**
     * Null when no directory was saved.
     */
    public File selectedDir;
    public boolean showAccordionAuto;
    /**
     * Holds a ThemeMode ordinal; setTheme keeps this field and the stored value in step.
     */
    public int theme;
    /**
     * Last answer from isDarkTheme, returned as is when that method gets a null activity.
     */
    public boolean nightModeCached;
    /**
     * These final flags are fixed for the object's lifetime, read once in the constructor from the
     * device type and boolean resources.
     */
    public final boolean isPhone;
    public final boolean navigationHidden;
    public final boolean interactionAllowed;
    public final boolean showPageThumbnails;
    public final boolean showNavigationBar;
    public boolean showsBottomBar;
    // Main's start-up waits for the catalog when this or the catalog setting is on; nothing sets it.
    public boolean enabled;

    public ReaderSettings(Context context, AppConfig appConfig, DeviceIdProvider appInfo) {
        new HashSet<>();
        this.context = context;
        this.appConfig = appConfig;
        this.appInfo = appInfo;
        // Masks the application flags so that only the debuggable bit decides the result.
        isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // preferences
        prefs = context.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE);
        tipsPrefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
        newspaperViewPrefs = context.getSharedPreferences("newspaper_view", Context.MODE_PRIVATE);
        statePrefs = context.getSharedPreferences("state", Context.MODE_PRIVATE);

        // These fields hold values read once here; getters further down read the file on each call
        // instead.
        showHighlightFullScreen = prefs.getBoolean("show_highlight_full_screen", true);
        pushId = prefs.getString("push_id", "");
        // The default of 300000 ms is five minutes, the last entry of postponeSleepOptions.
        postponeSleep = prefs.getLong("postpone_sleep", 300000L);
        singleTapZoom = prefs.getBoolean("single_tap_zoom", appConfig.readingSettings.singleTapZoomDefault);

        String pref = prefs.getString("selected_dir", "");
        // An empty stored string means no directory, so the field becomes null instead of a File
        // with an empty path.
        selectedDir = TextUtils.isEmpty(pref) ? null : new File(pref);
        showAccordionAuto = prefs.getBoolean("show_accordion_auto", isLargeScreen);
        theme = prefs.getInt("theme", 0);

        prefs.getString("books_font_family", "default");
        prefs.getInt("books_font_size", 125);
        prefs.getString("books_reading_mode", "day");
        prefs.getString("books_spread_mode", "auto");
        prefs.getString("books_text_alignment", Alignment.LEFT.name());
        prefs.getFloat("books_line_height", TextSize.MEDIUM.getValue());
        isPhone = !app.display.AppUtils.isTablet();
        navigationHidden = context.getResources().getBoolean(R.bool.navigation_hidden);
        interactionAllowed = context.getResources().getBoolean(R.bool.interaction_allowed);
        showPageThumbnails = context.getResources().getBoolean(R.bool.show_page_thumbnails);
        showNavigationBar = context.getResources().getBoolean(R.bool.show_navigation_bar);
    }


    /**
     * Choices for postponeSleep in milliseconds: 0 means the system timeout, then 15 s, 30 s, 1, 2
     * and 5 minutes. The index loops below assume exactly six entries.
     */
    public static final long[] postponeSleepOptions = new long[] { 0L, 15000L, 30000L, 60000L, 120000L, 300000L };

    /**
     * Rebuilds the stored set from every pair not equal to the given one and writes it back. Pairs
     * are saved with toString and read back by splitting on '-', so only strings that split into
     * exactly two parts survive the round trip.
     */
    public final void removeAutoTranslationPair(LanguagePair pair) {
        Set<LanguagePair> pairs = getAutoTranslationPairs();
        HashSet<String> keep = new HashSet<>();
        for (LanguagePair s : pairs) {
            if (!s.equals(pair)) {
                keep.add(s.toString());
            }
        }
        statePrefs.edit().putStringSet("auto_translation_pairs", keep).apply();
    }

    /**
     * With these keys gone their getters fall back to false, and initOnboardingFlags will compute
     * need_show_onboarding again.
     */
    public final void clearOnboardingState() {
        statePrefs.edit().remove("show_onboarding_experiment_state").remove("need_show_onboarding").remove("is_onboarding_passed").apply();
    }

    /**
     * Compares against getAutoCleanup, which already applies the config default, so setting the
     * default when nothing is stored writes nothing.
     */
    public final void setAutoCleanup(int days) {
        if (days != getAutoCleanup()) {
            prefs.edit().putInt("auto_cleanup", days).apply();
        }
    }

    /**
     * A manual choice locks the value: while auto_delivery_manually is true, automatic calls
     * return without writing. A write stores the manual flag too, so an automatic write after a
     * manual one clears the lock again. Change is measured against the stored value before
     * writing; for example, stored false and a manual call with true writes true for both keys and
     * posts IxnoTorChanged.
     */
    public final void setIxnoTor(boolean isEnable, boolean isManualSetting) {
        boolean changed = isIxnoTor() != isEnable;
        boolean flag = prefs.getBoolean("auto_delivery_manually", false);

        if (!isManualSetting && flag) {
            return;
        }

        prefs.edit()
                .putBoolean("auto_delivery_manually", isManualSetting)
                .putBoolean("auto_delivery", isEnable)
                .apply();

        if (changed) {
            bus.EventBus.instance.post(new IxnoTorChanged());
        }
    }

    /**
     * Stores only true; false removes the key, which isForceDoublePageMode then reads as false.
     */
    public final void setForceDoublePageMode(String cid, boolean value) {
        String key = android.support.v4.media.a_2.f("force_double_page_mode_cid", cid);
        if (value) {
            ReaderModule.putBoolean(newspaperViewPrefs, key, true);
        } else {
            newspaperViewPrefs.edit().remove(key).apply();
        }
    }

    /**
     * Read-aloud speed in percent of the normal rate, as the players take it.
     */
    public final int getPlaybackSpeed() {
        return prefs.getInt("playback_speed", app.speech.Speed.REGULAR.getValue());
    }

    public final void setUseInternalMemory(boolean value) {
        ReaderModule.putBoolean(prefs, "PressReader.UseInternalMemory", value);
    }

    public final void setNeedShowOnboardingIntro(boolean value) {
        ReaderModule.putBoolean(statePrefs, "need_show_onboarding_intro", value);
    }

    /**
     * Same store-true, remove-on-false scheme as setForceDoublePageMode, read back by
     * isSinglePageMode.
     */
    public final void setSinglePageMode(String cid, boolean value) {
        String key = android.support.v4.media.a_2.f("single_page_mode_cid", cid);
        if (value) {
            ReaderModule.putBoolean(newspaperViewPrefs, key, true);
        } else {
            newspaperViewPrefs.edit().remove(key).apply();
        }
    }

    public final void setRequestUserInfo(boolean value) {
        ReaderModule.putBoolean(prefs, "request_user_info", value);
    }

    public final void setDirectiveEnabled(boolean value) {
        ReaderModule.putBoolean(prefs, "directive_enabled", value);
    }

    /**
     * Skips the write when unchanged; the field is updated first so isDarkTheme sees the new mode
     * at once.
     */
    public final void setTheme(int theme) {
        if (this.theme != theme) {
            this.theme = theme;
            prefs.edit().putInt("theme", theme).apply();
        }
    }

    /**
     * Stores versionName and the current time in milliseconds as one string joined by '|', and
     * resets the last-ask time to 0.
     */
    public final void updateVersionInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(appInfo.versionName);
        sb.append("|");
        sb.append(System.currentTimeMillis());
        prefs.edit().putString("current_version_installed_time", sb.toString()).apply();
        prefs.edit().putLong("current_version_last_time_ask", 0L).apply();
    }

    /**
     * When no rotation date is stored, seeds both the rotation date and the try-onboarding banner
     * date with one value from BundleUtils.nextRotationDate. Later it acts only after the current
     * time passes the stored rotation date: it schedules the next rotation and, if onboarding is
     * in the experiment, not yet passed and both banner dates are past, moves whichever banner
     * date is not later to the new date. Example: trial 100, onboarding 200, now 300 gives 100 >
     * 200 false, so the trial date moves; equal dates also move the trial date.
     */
    public final void rotateStartBanners() {
        long rotationDate = statePrefs.getLong("start_banner_rotation_date", 0L);
        long currentTime = System.currentTimeMillis();
        if (rotationDate == 0L) {
            long randomPeriod = BundleUtils.nextRotationDate();
            setStartTryOnboardingBannerDate(randomPeriod);
            setStartBannerRotationDate(randomPeriod);
        } else if (currentTime > rotationDate) {
            long newRotationDate = BundleUtils.nextRotationDate();
            setStartBannerRotationDate(newRotationDate);
            long trialDate = statePrefs.getLong("start_show_trial_banner_date", 0L);
            long onboardingDate = statePrefs.getLong("start_show_try_onboarding_banner_date", 0L);
            boolean isOnboardingAvailable = isOnboardingExperimentState() && !isOnboardingPassed();
            if (isOnboardingAvailable && currentTime > trialDate && currentTime > onboardingDate) {
                if (trialDate > onboardingDate) {
                    setStartTryOnboardingBannerDate(newRotationDate);
                } else {
                    statePrefs.edit().putLong("start_show_trial_banner_date", newRotationDate).apply();
                }
            }
        }
        PressReaderApp.getInstance();
    }

    /**
     * Fills only absent keys, so earlier values survive later launches: an install not updated
     * since the last run gets the full onboarding, an updated one gets only the intro.
     */
    public final void initOnboardingFlags() {
        if (!statePrefs.contains("need_show_onboarding")) {
            boolean isNeedShow = !appInfo.updatedSinceLastRun;
            ReaderModule.putBoolean(statePrefs, "need_show_onboarding", isNeedShow);
        }
        if (!statePrefs.contains("need_show_onboarding_intro")) {
            setNeedShowOnboardingIntro(appInfo.updatedSinceLastRun);
        }
        rotateStartBanners();
    }

    /**
     * rotateStartBanners runs after the passed flag is stored, so its isOnboardingPassed check
     * already returns true.
     */
    public final void markOnboardingPassed() {
        disableOnboarding();
        statePrefs.edit().putBoolean("is_onboarding_passed", true).apply();
        rotateStartBanners();
    }

    public final void disableOnboarding() {
        statePrefs.edit().putBoolean("need_show_onboarding", false).apply();
        setNeedShowOnboardingIntro(false);
    }

    public final int getAutoCleanup() {
        return prefs.getInt("auto_cleanup", appConfig.settingsOptions.autoCleanupDefault);
    }

    /**
     * Splits each stored string on '-' and skips entries that do not give exactly two parts, such
     * as "en" or "zh-Hant-en", instead of failing. The result is a new set separate from the
     * stored one.
     */
    public final Set<LanguagePair> getAutoTranslationPairs() {
        Set<String> stored = statePrefs.getStringSet("auto_translation_pairs", new HashSet<String>());
        HashSet<LanguagePair> result = new HashSet<>();
        for (String s : stored) {
            List<String> parts = StringsKt.split(s, new char[]{'-'}, false, 0);
            LanguagePair pair = null;
            if (parts.size() == 2) {
                pair = new LanguagePair(parts.get(0), parts.get(1));
            }
            if (pair != null) {
                result.add(pair);
            }
        }
        return result;
    }

    /**
     * Falls back in three steps: the stored enum name, then the name in the local_store_sort_by
     * string resource, then Rate. Unknown names make valueOf throw, which is only logged so the
     * next step runs.
     */
    public final NewspaperFilter.SortType getLocalStoreSort() {
        NewspaperFilter.SortType sort = null;
        if (prefs.contains("localstore_sort") && !TextUtils.isEmpty(prefs.getString("localstore_sort", ""))) {
            try {
                sort = NewspaperFilter.SortType.valueOf(prefs.getString("localstore_sort", ""));
            } catch (Throwable e) {
                logging.Logger.error(e);
            }
        }
        if (sort == null) {
            try {
                sort = NewspaperFilter.SortType.valueOf(context.getString(R.string.local_store_sort_by));
            } catch (Throwable th2) {
                logging.Logger.error(th2);
            }
        }
        return sort == null ? NewspaperFilter.SortType.Rate : sort;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isIxnoTor() {
        return prefs.getBoolean("auto_delivery", false);
    }

    public final boolean isDebugMode() {
        // Defaults to whether the app build is debuggable.
        return prefs.getBoolean("debug_mode", isDebuggable);
    }

    public final int getPlaybackRate() {
        return prefs.getInt("playback_rate_v2", 100);
    }

    /**
     * Returns the position of postponeSleep in postponeSleepOptions, or 0, the system-timeout
     * entry, when the value matches none.
     */
    public final int getPostponeSleepIndex() {
        for (int i = 0; i < 6; i++) {
            if (ReaderSettings.postponeSleepOptions[i] == postponeSleep) {
                return i;
            }
        }
        return 0;
    }

    /**
     * One label per option: 0 gets the system label, under 60 s a seconds label (15000 gives 15),
     * otherwise whole minutes with a singular string for 1 (120000 gives 2).
     */
    public final CharSequence[] getPostponeSleepLabels() {
        CharSequence[] labels = new CharSequence[6];
        for (int i = 0; i < 6; i++) {
            if (postponeSleepOptions[i] == 0L) {
                labels[i] = context.getString(R.string.postpone_sleep_system);
            } else {
                long seconds = postponeSleepOptions[i] / 1000L;
                if (seconds < 60L) {
                    labels[i] = context.getString(R.string.seconds, seconds);
                } else {
                    int minutes = (int) (seconds / 60L);
                    if (minutes == 1) {
                        labels[i] = context.getString(R.string.minutes_one);
                    } else {
                        labels[i] = context.getString(R.string.minutes, minutes);
                    }
                }
            }
        }
        return labels;
    }

    public final int getTextViewScale() {
        return prefs.getInt("text_view_scale_native", 0);
    }

    /**
     * The default depends on defaultAppPanel, 0 meaning Newsfeed. A null value or one not starting
     * with a known panel name becomes LocalStore; values with extra text after a known prefix pass
     * through unchanged.
     */
    public final String getUserStartActivity() {
        String def = appConfig.catalogSettings.defaultAppPanel == 0 ? "Newsfeed" : "MyLibrary";
        String value = prefs.getString("user_start_activity", def);
        if (value == null || (!value.startsWith("Newsfeed") && !value.startsWith("MyLibrary") && !value.startsWith("LocalStore"))) {
            value = "LocalStore";
        }
        return value;
    }

    public final CharSequence[] getThemeLabels() {
        CharSequence[] labels = new CharSequence[3];
        labels[ThemeMode.LIGHT.ordinal()] = context.getString(R.string.theme_light);
        labels[ThemeMode.DARK.ordinal()] = context.getString(R.string.theme_dark);
        labels[ThemeMode.SYSTEM.ordinal()] = context.getString(R.string.theme_system);
        return labels;
    }

    public final boolean isUseLocalTts() {
        return prefs.getBoolean("use_local_tts", appConfig.readingSettings.localTtsDefault);
    }

    /**
     * Returns false whenever the feature flag is off, whatever is stored. Otherwise the stored
     * choice wins, defaulting to the smart_flow_default resource, which Boolean.parseBoolean
     * treats as true only for "true" in any case.
     */
    public final boolean isSmartFlowEnabled() {
        boolean flowEnable = appConfig.featureFlags.smartFlowEnabled;
        if (flowEnable) {
            return prefs.getBoolean("new_article_view", Boolean.parseBoolean(appConfig.context.getString(R.string.smart_flow_default)));
        }
        return flowEnable;
    }

    /**
     * SYSTEM, or any other stored value, reads the night bits of uiMode: 48 is the night mask and
     * 32 means night mode is on. A null activity skips this and returns the cached answer.
     */
    public final boolean isDarkTheme(Activity activity) {
        if (activity != null) {
            if (theme == ThemeMode.LIGHT.ordinal()) {
                nightModeCached = false;
            } else if (theme == ThemeMode.DARK.ordinal()) {
                nightModeCached = true;
            } else {
                int currentNightMode = activity.getResources().getConfiguration().uiMode & 48;
                nightModeCached = currentNightMode == 32;
            }
        }
        return nightModeCached;
    }

    /**
     * Appends in order each tip id that is not already in out and not marked true in the tips
     * file; a repeated id is added once, since out is checked after every add.
     */
    public final void collectUnshownTips(List<String> out, String[] tips) {
        if (tips.length > 0) {
            for (String id : tips) {
                if (!out.contains(id) && !tipsPrefs.getBoolean(id, false)) {
                    out.add(id);
                }
            }
        }
    }

    public final boolean isDataAccessWifi() {
        return prefs.getBoolean("data_access_wifi", true);
    }

    public final boolean isForceDoublePageMode(String cid) {
        return newspaperViewPrefs.getBoolean("force_double_page_mode_cid" + cid, false);
    }

    public final boolean isOnboardingExperimentState() {
        return statePrefs.getBoolean("show_onboarding_experiment_state", false);
    }

    /**
     * The suffix is appended to the key, keeping a separate flag for each suffix.
     */
    public final boolean isOnboardingFinishedBannerNeeded(String suffix) {
        return statePrefs.getBoolean("need_show_onboarding_finished_banner" + suffix, false);
    }

    public final boolean isUseInternalMemory() {
        return prefs.getBoolean("PressReader.UseInternalMemory", false);
    }

    public final boolean isSinglePageMode(String cid) {
        return newspaperViewPrefs.getBoolean("single_page_mode_cid" + cid, false);
    }

    public final boolean isOnboardingPassed() {
        return statePrefs.getBoolean("is_onboarding_passed", false);
    }

    public final boolean isSmartZoom() {
        return prefs.getBoolean("smart_zoom", true);
    }

    public final String getServerMode() {
        return prefs.getString("debug_mode.server_mode", "Productive");
    }

    public final void setLastHomeFeedToken(String token) {
        prefs.edit().putString("last_home_feed_token", token).apply();
    }

    public final void setStartBannerRotationDate(long date) {
        statePrefs.edit().putLong("start_banner_rotation_date", date).apply();
    }

    public final void setStartTryOnboardingBannerDate(long date) {
        statePrefs.edit().putLong("start_show_try_onboarding_banner_date", date).apply();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    public final SharedPreferences getNamedPreferences(String name) {
        return context.getSharedPreferences(name, 0);
    }
}
