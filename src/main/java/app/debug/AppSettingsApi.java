/*
 * Contract for the debug and settings screens, in three groups. Boolean queries report build-time
 * feature and mode flags. Getters and setters read and write user reading preferences. One-shot
 * actions clear caches, reset banners or reenable onboarding. Theme and postpone sleep pair an
 * index getter and setter with a label list, so a picker can show the labels and write back the
 * chosen position.
 */
package app.debug;

import java.io.File;
import java.util.List;

public interface AppSettingsApi {
    void clearHotspot();

    void clearSettings();

    void clearTranslationCache();

    int getAutoCleanup();

    String getCountry();

    int getPostponeSleepIndex();

    List<String> getPostponeSleepLabels();

    String getPostponeSleepName();

    File getSelectedDir();

    int getStartActivityIndex();

    /**
     * In AppSettingsImpl both start-activity getters return the same index, or -1 when no option
     * matches the stored value.
     */
    int getStartActivityPosition();

    String getSubscriptionCountry();

    int getTheme();

    List<String> getThemeLabels();

    String getThemeName();

    boolean hasAppBuildFlag();

    boolean hasAutoTranslateEnabled();

    boolean isAccordionAutoShow();

    boolean isIxnoTor();

    boolean isBackgroundUpdatesEnabled();

    boolean isDataAccessWifi();

    boolean isDataStoragePathEnabled();

    boolean isDebugEnabled();

    boolean isDebugMode();

    boolean isFeatureEnabledA();

    boolean isFeatureEnabledY();

    boolean isFullscreenEnabled();

    boolean isFullscreenHighlightsEnabled();

    boolean isHighlightFullScreen();

    boolean isInfoEnabled();

    boolean isLibraryEmpty();

    boolean isNewArticleView();

    boolean isNewsfeedEnabled();

    boolean isOfflineMode();

    boolean isPublisher();

    boolean isGuest();

    boolean isAnalyticsEnabled();

    boolean isPlainEdition();

    boolean isPostponeSleepEnabled();

    boolean isRadioAndTtsAvailable();

    boolean isSdkMode();

    boolean isSingleTapZoom();

    boolean isSmartEdition();

    boolean isSmartZoom();

    boolean isSmartZoomEnabled();

    boolean isShowIssuesAutoCleanupOption();

    boolean isStandardEdition();

    boolean isTipsEnabled();

    boolean isTtsEnabled();

    boolean isUseInternalMemory();

    boolean isUseLocalTts();

    void reenableOnboarding();

    void resetBanners();

    void setAccordionAutoShow(boolean z);

    void setAutoCleanup(int i);

    void setIxnoTorEnabled(boolean z);

    void setDataAccessWifi(boolean z);

    void setDebugRate();

    void setDebugRateFlag(boolean z);

    void setHighlightFullScreen(boolean z);

    void setNewArticleView(boolean z);

    void setPostponeSleepIndex(int i);

    /**
     * The value arrives as text; AppSettingsImpl picks long, float, boolean or string storage from
     * its form.
     */
    void setPreferenceValue(String str, String str2);

    void setSelectedDir(File file);

    void setSingleTapZoom(boolean z);

    void setSmartZoom(boolean z);

    void setStartActivity(int i);

    /**
     * In AppSettingsImpl the exact value reset removes the stored country instead of saving it.
     */
    void setSubscriptionCountry(String str);

    void setTheme(int i);

    void setUseInternalMemory(boolean z);

    void setUseLocalTts(boolean z);

    void toggleDebugRateFlag();

    void toggleScreenLock();
}
