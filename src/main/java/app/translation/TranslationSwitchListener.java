/*
 * Handles the auto-translate switch in a translation popup for one source and target language and
 * one view type. Switching on first checks the manager's pair limit. At the limit it shows an
 * AutoTranslatePrompt and resets the switch; otherwise the pair is saved. Switching off sends a
 * trackDownload analytics call and removes the pair from the reader settings.
 */
package app.translation;

import android.content.Context;
import android.widget.CompoundButton;

import app.analytics2.AnalyticsTracker.DownloadOrigin;
import app.analytics2.CompositeAnalyticsTracker;
import app.di3.PressReaderApp;
import kotlin.NoWhenBranchMatchedException;
import translate.prompt.AutoTranslatePrompt;
import translate.prompt.AutoTranslatePrompt.TranslationContent;
import app.resources.TranslationLanguages.Language;

import java.util.Objects;

public final class TranslationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final TranslatedPopup owner;
    public final Language source;
    public final Language translate;
    public final ViewType type;
    public final DownloadOrigin flowType;
    public final TranslatedPopup.TranslatedPopupCallbacks listener;
    
     @Override
     public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
         TranslatedPopup owner = this.owner;
         Language source = this.source; 
         Language translate = this.translate;
         ViewType type = this.type; 
         DownloadOrigin flowType = this.flowType;
         TranslatedPopup.TranslatedPopupCallbacks listener = this.listener;
         jp.i_2.f(owner, "this$0");
         jp.i_2.f(source, "$source");
         jp.i_2.f(translate, "$translate");
         jp.i_2.f(type, "$type");
         jp.i_2.f(flowType, "$flowType");
         jp.i_2.f(listener, "$listener");
         // For the prompt, the origin comes from the view type and overrides the flowType passed
         // in: TEXT_VIEW maps to DOWNLOADED_ISSUE and ARTICLE_DETAILS to DOWNLOADED_ARTICLE.
         if (z && PressReaderApp.getInstance().cacheManager.autoTranslationManager.isPairLimitReached(source)) {
             AutoTranslatePrompt autoTranslatePrompt = new AutoTranslatePrompt();
             Context context = owner.getContentView().getContext();
             jp.i_2.e(context, "contentView.context");
             TranslationContent translationContent = new TranslationContent(source, translate);
             switch (type) {
                 case TEXT_VIEW:
                     flowType = DownloadOrigin.DOWNLOADED_ISSUE;
                     break;
                 case ARTICLE_DETAILS:
                     flowType = DownloadOrigin.DOWNLOADED_ARTICLE;
                     break;
                 default:
                     throw new NoWhenBranchMatchedException();
             }
             autoTranslatePrompt.show(context, translationContent, flowType, new PopupDismissListener(listener, owner));
             // The switch is reset because the pair was not saved.
             owner.autoTranslateSwitch.setChecked(!z);
             return;
         }
         AutoTranslationManager autoTranslationManager = PressReaderApp.getInstance().cacheManager.autoTranslationManager;
         CompositeAnalyticsTracker compositeAnalyticsTracker = PressReaderApp.getInstance().analyticsTracker;
         // Below the limit, addLanguagePair saves the pair, replacing any earlier pair for this
         // source and turning the settings flag on.
         if (z) {
             autoTranslationManager.addLanguagePair(source, translate);
             return;
         }
         String str = translate.code;
         jp.i_2.e(str, "translate.name2ISO");
         String str2 = source.code;
         jp.i_2.e(str2, "source.name2ISO");
         // trackDownload receives the target code first, then the source code, and the
         // constructor's flowType unchanged.
         compositeAnalyticsTracker.trackDownload(str, str2, flowType);
         String str3 = source.code;
         jp.i_2.e(str3, "source.name2ISO");
         String str4 = translate.code;
         jp.i_2.e(str4, "translate.name2ISO");
         LanguagePair languagePair = new LanguagePair(str3, str4);
         Objects.requireNonNull(autoTranslationManager);
         // Removal goes straight to userSettings, because the manager has no remove method. With
         // LanguagePair equality, only the exact source-target pair is removed.
         autoTranslationManager.userSettings.removeAutoTranslationPair(languagePair);
     }
     
    public TranslationSwitchListener(TranslatedPopup translatedPopup, Language language, Language language2, ViewType viewType, DownloadOrigin downloadOrigin, TranslatedPopup.TranslatedPopupCallbacks translatedPopupCallbacks) {
        this.owner = translatedPopup;
        this.source = language;
        this.translate=language2;
        this.type=viewType;
        this.flowType = downloadOrigin;
        this.listener = translatedPopupCallbacks;
       
    }
}
