/*
 * Popup that shows the language text was translated into and, when offered, a switch for
 * auto-translating that language pair. The constructor inflates the layout, clamps its size to the
 * screen and looks up the views once. bindTranslation must run before the popup is shown: it fills
 * the text, sets the switch state and attaches listeners. showNear then places the popup. Tapping
 * the translated-into row accepts and dismisses, while switch changes go to a
 * TranslationSwitchListener along with the languages, view type and flow.
 */
package app.translation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import app.analytics2.AnalyticsTracker;
import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.resources.TranslationLanguages;
import app.authorization.ui.SwitchClickListener;
import util.BundleUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView;

import java.util.HashSet;
import java.util.Objects;

public final class TranslatedPopup extends PopupWindow {
    public static final int NO_FLAGS = 0;

    public final View translatedIntoContainer;
    public final AppCompatTextView translatedIntoLanguageTextView;
    public final View autoTranslateContainer;
    public final AppCompatTextView autoTranslateFromToTextView;
    public final SwitchCompat autoTranslateSwitch;
    public final View disclaimerTextView;

    public TranslatedPopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_translated, null));

        Point screenSize = AppUtils.getScreenSize(context);
        final int width = (int) context.getResources().getDimension(R.dimen.translated_popup_width);
        // Clamped to the screen: a 360 px dimension on a 320 px wide screen gives a width of 320.
        setWidth(width > screenSize.x ? screenSize.x : width);
        final int heigt = (int) context.getResources().getDimension(R.dimen.translated_popup_height);
        setHeight(heigt > screenSize.y ? screenSize.y : heigt);
        // A focusable popup with a non-null background dismisses on a touch outside it. The
        // transparent drawable lets the layout's own background show.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        translatedIntoContainer = getContentView().findViewById(R.id.translated_into_container);
        translatedIntoLanguageTextView = getContentView().findViewById(R.id.translated_into_language_text_view);
        autoTranslateContainer = getContentView().findViewById(R.id.auto_translate_container);
        autoTranslateFromToTextView = getContentView().findViewById(R.id.auto_translate_from_to_text_view);
        autoTranslateSwitch = getContentView().findViewById(R.id.auto_translate_switch);
        disclaimerTextView = getContentView().findViewById(R.id.disclaimer_text_view);
    }

    public void bindTranslation(TranslationLanguages.Language fromLanguage,
                                TranslationLanguages.Language translate,
                                ViewType type,
                                AnalyticsTracker.DownloadOrigin flowType,
                                boolean isTranslatable,
                                final TranslatedPopupCallbacks callbacks) {
        // GONE removes the auto-translate row from layout entirely unless the manager reports
        // auto-translate enabled and the text is translatable.
        autoTranslateContainer.setVisibility(PressReaderApp.getInstance().cacheManager.autoTranslationManager.hasAutoTranslateEnabled()
                && isTranslatable ? View.VISIBLE : View.GONE);
        translatedIntoLanguageTextView.setText(translate.name);
        // The from/to sentence is formatted from both language names and then tinted with
        // white_55.
        autoTranslateFromToTextView.setText(BundleUtils.withColor(getContentView().getContext(),
                getContentView().getContext().getString(R.string.translated_popup_auto_translate_from_to,
                        fromLanguage.name, translate.name), R.color.white_55));

        // Checked only when auto translation is offered for this view type and the language pair is enabled
        AutoTranslationManager translationManager = PressReaderApp.getInstance().cacheManager.autoTranslationManager;
        // Fails fast with a NullPointerException before the manager's settings are read.
        Objects.requireNonNull(translationManager);
        boolean autoTranslateEnabled = false;
        if (translationManager.isAutoTranslateInSettings()
                && Objects.equals(translationManager.autoTranslateOffers.get(type), Boolean.TRUE)) {
            HashSet<LanguagePair> enabledPairs = (HashSet) translationManager.userSettings.getAutoTranslationPairs();
            for (LanguagePair pair : enabledPairs) {
                // Both codes must match in order. With a stored pair from "fr" to "en", a popup
                // for en to fr leaves the switch unchecked.
                if (Objects.equals(pair.from, fromLanguage.code) && Objects.equals(pair.to, translate.code)) {
                    autoTranslateEnabled = true;
                    break;
                }
            }
        }
        // Set before the new change listener is attached below, so this initial state is not
        // reported to it.
        autoTranslateSwitch.setChecked(autoTranslateEnabled);

        translatedIntoContainer.setOnClickListener(v -> {
            callbacks.onAccept();
            dismiss();
        });
        autoTranslateSwitch.setOnCheckedChangeListener(new TranslationSwitchListener(this,
                fromLanguage,
                translate,
                type,
                flowType,
                callbacks));
        disclaimerTextView.setOnClickListener(new SwitchClickListener(this, 5));
    }

    public void showNear(TranslationBadgeView translationBadgeView) {
        int[] location = new int[2];
        translationBadgeView.getLocationOnScreen(location);
        // With BOTTOM gravity, the y offset lifts the popup up from the screen bottom. The 144 is
        // scaled by density, so a density of 2.0 gives 288 px.
        showAtLocation(translationBadgeView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (144 * AppUtils.density));
    }

    public interface TranslatedPopupCallbacks {
        void onAccept();

        void onDismiss();
    }
}
