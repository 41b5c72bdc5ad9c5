package homefeed;

import android.content.Context;

import app.di3.PressReaderApp;
import app.issue2.Article;
import com.evsanor.ledevoirandroid.R;

import java.util.HashSet;

/**
 * Adjusts each reported article. When the force_tts_language resource is non-empty, it fills the
 * speech and language codes of any article with no speech language. When stripSpeechData is set
 * and showBookmarkSection is off, it empties the article's sectionIds.
 */
public final class TtsLanguageApplier implements ArticleCallback {
    /**
     * Starts false, so sectionIds are left alone until this is set.
     */
    public boolean stripSpeechData;
    public final String ttsLanguage;
    public final boolean keepAnnotations;

    public TtsLanguageApplier(Context context) {
        String ttsLang = context.getResources().getString(R.string.force_tts_language);
        this.ttsLanguage = ttsLang;
        // Read once at construction; later configuration changes are not picked up.
        this.keepAnnotations = PressReaderApp.getInstance().getAppConfiguration().readingSettings.showBookmarkSection;
    }

    @Override
    public final void onArticle(Article article) {
        if (ttsLanguage.length() > 0) {
            String language = article.speechLanguage;
            // A null or empty speech language both count as missing, and the existing languageCode
            // is overwritten in that case.
            if (!(language != null && language.length() != 0)) {
                // Fills both languageCode and speechLanguage with the forced language, but only when
                // the speech language is empty.
                article.languageCode = article.speechLanguage = ttsLanguage;
            }
        }
        if (stripSpeechData && !keepAnnotations) {
            HashSet<String> hashSet = article.sectionIds;
            // The set is cleared in place, so any other holder of the same set sees it empty.
            if (hashSet != null) {
                hashSet.clear();
            }
        }
    }
}
