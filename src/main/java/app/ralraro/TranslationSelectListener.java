package app.ralraro;

import app.analytics2.AnalyticsTracker;
import app.di3.PressReaderApp;
import app.resources.TranslationLanguages;
import app.reading.dialogs.TranslationDialog;
import app.translation.AutoTranslationManager;
import app.translation.ViewType;
import translate.prompt.AutoTranslatePrompt;

/**
 * The text view's pick in the translation dialog: the issue is shown in the picked language, and
 * auto-translation from the issue's own language is offered, as the article view does (the text
 * view's prompt callback is LoginPromptCallback).
 */
public final class TranslationSelectListener implements TranslationDialog.Listener {
    public final TextViewFlowFragment fragment;
    public final TranslationLanguages.Language issueLocale;

    public TranslationSelectListener(TextViewFlowFragment fragment, TranslationLanguages.Language issueLocale) {
        this.fragment = fragment;
        this.issueLocale = issueLocale;
    }

    @Override
    public final void onTranslationSelected(TranslationLanguages.Language language) {
        fragment.setTranslation(language);
        AutoTranslationManager manager = PressReaderApp.getInstance().cacheManager.autoTranslationManager;
        if (fragment.getContext() != null && manager.shouldOfferTranslation(issueLocale, language, ViewType.TEXT_VIEW)) {
            new AutoTranslatePrompt().show(fragment.getContext(), new AutoTranslatePrompt.TranslationContent(issueLocale, language),
                    AnalyticsTracker.DownloadOrigin.DOWNLOADED_ISSUE, new LoginPromptCallback(fragment));
        }
    }
}
