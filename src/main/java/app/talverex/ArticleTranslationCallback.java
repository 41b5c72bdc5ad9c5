/*
 * Translation dialog listener. On a selection it rebinds the article through the presenter,
 * applies the chosen language to the view and settles the original language. It uses the captured
 * entry, or builds one from the language code. In TextView mode it asks AutoTranslationManager
 * whether to offer auto-translation for article details, and if so shows an AutoTranslatePrompt.
 * Nothing happens when the view is missing.
 */
package app.talverex;

import android.content.Context;

import app.analytics2.AnalyticsTracker;
import app.di3.PressReaderApp;
import app.issue2.Article;
import app.reading.dialogs.TranslationDialog;
import app.resources.TranslationLanguages;
import translate.prompt.AutoTranslatePrompt;
import app.translation.AutoTranslationManager;
import app.translation.ViewType;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Locale;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ArticleTranslationCallback implements TranslationDialog.Listener {
    public final ArticlePresenter presenter;
    public final Article article;
    /**
     * Holder that showTranslation filled before the dialog opened; its element may be null.
     */
    public final ObjectRef original;
    public final String language;
    public final Context context;

    public ArticleTranslationCallback(final ArticlePresenter presenter, final Article article, final ObjectRef original, final String language, final Context context) {
        this.presenter = presenter;
        this.article = article;
        this.original = original;
        this.language = language;
        this.context = context;
    }

    @Override
    public final void onTranslationSelected(final TranslationLanguages.Language lang) {
        final ArticlePresenter presenter = this.presenter;
        final Article article = this.article;
        final ObjectRef originalRef = this.original;
        final String language      = this.language;
        final Context context      = this.context;
        jp.i_2.f(presenter, "this$0");
        jp.i_2.f(originalRef, "$original");
        final ArticleDetailsView view = presenter.articleViewProvider.invoke();
        if (view != null) {
            // showArticle binds the view with a null translated language, so the chosen language
            // is set after that rebind.
            presenter.showArticle(article);
            view.setTranslation(lang);
            TranslationLanguages.Language original;
            // Fallback entry from the captured code: "es" becomes Language("es", "Spanish", [])
            // under an English default locale.
            if ((original = (TranslationLanguages.Language) originalRef.element) == null) {
                original = new TranslationLanguages.Language(language, new Locale(language).getDisplayName(), new String[0]);
            }
            final AutoTranslationManager autoTranslateManager = PressReaderApp.getInstance().cacheManager.autoTranslationManager;
            // The manager is consulted only in TextView mode, because the && stops on a false
            // first operand.
            if (view.mode == ReadingSource.TextView && autoTranslateManager.shouldOfferTranslation(original, lang, ViewType.ARTICLE_DETAILS)) {
                jp.i_2.e(context, "context");
                // The prompt gets the original and chosen languages, the DOWNLOADED_ARTICLE origin
                // and a DownloadCallback for this presenter.
                new AutoTranslatePrompt().show(context, new AutoTranslatePrompt.TranslationContent(original, lang), AnalyticsTracker.DownloadOrigin.DOWNLOADED_ARTICLE, new DownloadCallback(presenter));
            }
        }
    }


}
