/*
 * Shows an alert offering to auto-translate between a source and a target language, in one of two
 * forms chosen by whether the source language has reached the manager's pair limit. show picks the
 * title, message and both buttons by PromptType, records a PRESENTED permission state and shows
 * the dialog around an AutoTranslatePromptView. Each button handler reads that view's disable
 * checkbox. The handlers write to the shared AutoTranslationManager, some report to analytics, and
 * each then calls PromptCallback and dismisses the dialog. TranslationContent carries the two
 * languages.
 */
package translate.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.media.b_2;

import androidx.appcompat.app.AlertDialog;

import accounts.DialogActionListener;

import app.analytics2.AnalyticsTracker;
import app.analytics2.CompositeAnalyticsTracker;
import app.di3.PressReaderApp;
import app.resources.TranslationLanguages;
import app.translation.AutoTranslationManager;
import app.ui.actions.DialogClickListener;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView;

import kotlin.jvm.functions.Function2;

import java.util.Locale;

import jp.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Pair;
import kotlin.Unit;

public final class AutoTranslatePrompt {
    /**
     * Sets auto-translation to the inverse of the disable flag; a true flag also records a DENIED
     * permission state first.
     */
    public static final void updateTranslationPreference(
            AutoTranslatePrompt promptUtils,
            final boolean disableAutoTranslation)
    {
        if (disableAutoTranslation) {
            PressReaderApp.getInstance().analyticsTracker.trackPermissionState(
                    AnalyticsTracker.PermissionState.DENIED);
        }

        PressReaderApp.getInstance()
                .cacheManager
                .autoTranslationManager
                .setAutoTranslateEnabled(!disableAutoTranslation);
    }

    public final void show(
            Context context,
            final TranslationContent content,
            AnalyticsTracker.DownloadOrigin flowType,
            final PromptCallback callback) {

        Intrinsics.f(flowType, "flowType");

        TranslationLanguages.Language sourceLocale = content.sourceLocale;
        // GENERAL unless isPairLimitReached returns true for the source language.
        final PromptType promptType = PressReaderApp.getInstance().cacheManager.autoTranslationManager.isPairLimitReached(sourceLocale) ?
                PromptType.LIMIT_REACHED :
                PromptType.GENERAL;

        String title;
        switch (promptType) {
            case GENERAL: {
                String text = context.getString(R.string.auto_translate_prompt_title_general);
                Intrinsics.e(text, "context.getString(R.stri…ate_prompt_title_general)");
                // Display names come from a Locale built from each language code and are given in
                // the device's default locale, source first.
                title = b_2.e(
                        new Object[]{
                                new Locale(content.sourceLocale.code).getDisplayName(),
                                new Locale(content.translationLocale.code).getDisplayName()},
                        2,
                        text,
                        "format(format, *args)");
                break;
            }
            case LIMIT_REACHED: {
                title = context.getString(R.string.auto_translate_prompt_title_limit_reached);
                Intrinsics.e(title, "context.getString(R.stri…ompt_title_limit_reached)");
                break;
            }
            default:
                // Only reached if PromptType gains a constant not handled here.
                throw new NoWhenBranchMatchedException();
        }

        CharSequence titleFinal = xs.a_2.colored(
                context, title, R.color.white);

        // Built before the buttons because every button handler reads its disable checkbox at
        // click time.
        final AutoTranslatePromptView view = new AutoTranslatePromptView(context);

        String message;
        switch (promptType) {
            case GENERAL: {
                String text = context.getString(R.string.auto_translate_prompt_message_general);
                Intrinsics.e(text, "context.getString(R.stri…e_prompt_message_general)");
                message = b_2.e(
                        new Object[]{
                                new Locale(content.sourceLocale.code).getDisplayName(),
                                new Locale(content.translationLocale.code).getDisplayName()},
                        2,
                        text,
                        "format(format, *args)");
                break;
            }
            case LIMIT_REACHED: {
                message = context.getString(R.string.auto_translate_prompt_message_limit_reached);
                Intrinsics.e(message, "context.getString(R.stri…pt_message_limit_reached)");
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }

        CharSequence messageFinal = xs.a_2.colored(
                context, message, R.color.white_85);

        // The message goes into the custom view; the title is set on the dialog builder below.
        view.messageView.setText(messageFinal);

        Pair<String, Function2> positive;
        switch (promptType) {
            case GENERAL: {
                String text = context.getString(R.string.auto_translate_prompt_button_general_positive);
                Intrinsics.e(text, "context.getString(R.stri…_button_general_positive)");

                // General accept records a granted permission, stores the language pair, enables
                // auto-translation unless the box is checked, then confirms.
                positive = new Pair<>(
                        text,
                        (o, o1) -> {
                            // The action is an untyped Function2, so the dialog and button index
                            // arrive as Object and are cast.
                            DialogInterface di = (DialogInterface) o;
                            ((Number) o1).intValue();

                            Intrinsics.f(di, "dialog");

                            PressReaderApp.getInstance().analyticsTracker.trackPermission(
                                    true,
                                    content.translationLocale.code,
                                    content.sourceLocale.code,
                                    flowType);
                            boolean disableChecked = view.isDisableChecked();
                            AutoTranslationManager manager =
                                    PressReaderApp.getInstance().cacheManager.autoTranslationManager;
                            // The pair is added before the enabled flag is written.
                            manager.addLanguagePair(content.sourceLocale, content.translationLocale);
                            manager.setAutoTranslateEnabled(!disableChecked);

                            // onConfirm runs before dismiss, while the dialog is still showing.
                            callback.onConfirm();
                            di.dismiss();

                            return Unit.INSTANCE;
                        });
                break;
            }
            case LIMIT_REACHED: {
                String text = context.getString(R.string.auto_translate_prompt_button_limit_reached_positive);
                Intrinsics.e(text, "context.getString(R.stri…n_limit_reached_positive)");

                // Limit-reached accept adds no pair and records no permission event; it only
                // applies the checkbox and reports onCancel.
                positive = new Pair<>(
                        text,
                        (o, o1) -> {
                            DialogInterface di = (DialogInterface) o;
                            ((Number) o1).intValue();

                            Intrinsics.f(di, "dialog");
                            updateTranslationPreference(AutoTranslatePrompt.this, view.isDisableChecked());
                            callback.onCancel();
                            di.dismiss();

                            return Unit.INSTANCE;
                        });
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }

        final String positiveText = positive.getFirst();
        final Function2<DialogInterface, Integer, ?> positiveAction = positive.getSecond();

        Pair<String, Function2> negative;
        switch (promptType) {
            case GENERAL: {
                String text = context.getString(R.string.auto_translate_prompt_button_general_negative);
                Intrinsics.e(text, "context.getString(R.stri…_button_general_negative)");

                // General decline records a refused permission, applies the checkbox through
                // updateTranslationPreference and still calls onConfirm.
                negative = new Pair<>(
                        text,
                        (o, o1) -> {
                            DialogInterface di = (DialogInterface) o;
                            ((Number) o1).intValue();

                            Intrinsics.f(di, "dialog");

                            PressReaderApp.getInstance().analyticsTracker.trackPermission(
                                    false,
                                    content.translationLocale.code,
                                    content.sourceLocale.code,
                                    flowType);
                            updateTranslationPreference(
                                    AutoTranslatePrompt.this,
                                    view.isDisableChecked());

                            callback.onConfirm();
                            di.dismiss();

                            return Unit.INSTANCE;
                        });
                break;
            }
            case LIMIT_REACHED: {
                String text = context.getString(R.string.auto_translate_prompt_button_limit_reached_negative);
                Intrinsics.e(text, "context.getString(R.stri…n_limit_reached_negative)");

                // Limit-reached decline applies the checkbox and calls onConfirm, with no
                // permission event.
                negative = new Pair<>(
                        text,
                        (o, o1) -> {
                            DialogInterface di = (DialogInterface) o;
                            ((Number) o1).intValue();

                            Intrinsics.f(di, "dialog");
                            updateTranslationPreference(AutoTranslatePrompt.this, view.isDisableChecked());
                            callback.onConfirm();
                            di.dismiss();

                            return Unit.INSTANCE;
                        });
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }

        String string3 = negative.getFirst();
        final Function2<DialogInterface, Integer, ?> negativeListener = negative.getSecond();

        CompositeAnalyticsTracker routerProvider = PressReaderApp.getInstance().analyticsTracker;
        // PRESENTED is recorded once per show, before the dialog is built.
        routerProvider.trackPermissionState(
                AnalyticsTracker.PermissionState.PRESENTED);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                context,
                R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(titleFinal);
        builder.setView(view);

        // setPositiveButton and setNegativeButton take click listeners, so the Function2 actions
        // are wrapped in DialogActionListener and DialogClickListener.
        builder.setPositiveButton(
                positiveText,
                new DialogActionListener(positiveAction, 4));
        builder.setNegativeButton(
                string3,
                new DialogClickListener(negativeListener, 3));

        // Nothing is returned, so callers learn the outcome only through PromptCallback.
        builder.create().show();
    }

    /**
     * One of the two methods runs per button press, before dismissal; no cancel listener is set,
     * so closing the dialog any other way calls neither.
     */
    public interface PromptCallback {
        public void onConfirm();
        public void onCancel();
    }

    /**
     * Immutable pair of non-null source and target languages, compared by value over both fields.
     */
    public static final class TranslationContent {
        public final TranslationLanguages.Language sourceLocale;
        public final TranslationLanguages.Language translationLocale;

        public TranslationContent(
                final TranslationLanguages.Language sourceLocale,
                final TranslationLanguages.Language translationLocale)
        {
            // Rejecting nulls here lets hashCode call hashCode on both fields without checks.
            Intrinsics.f(sourceLocale, "sourceLocale");
            Intrinsics.f(translationLocale, "translationLocale");

            this.sourceLocale = sourceLocale;
            this.translationLocale = translationLocale;
        }

        public String toString() {
            return b_2.f("Content(sourceLocale=")
                    .append(sourceLocale)
                    .append(", translationLocale=")
                    .append(translationLocale)
                    .append(')')
                    .toString();
        }

        public boolean equals(Object o) {
            return this == o ||
                    (o instanceof TranslationContent) &&
                    Intrinsics.a(sourceLocale, ((TranslationContent) o).sourceLocale) &&
                    Intrinsics.a(translationLocale, ((TranslationContent) o).translationLocale);
        }

        public int hashCode() {
            // Uses the usual 31-multiplier combination, so swapping source and target generally
            // changes the hash.
            return sourceLocale.hashCode() * 31 + translationLocale.hashCode();
        }
    }

    /**
     * LIMIT_REACHED is chosen when isPairLimitReached is true for the source language, GENERAL
     * otherwise.
     */
    public enum PromptType {
        GENERAL,
        LIMIT_REACHED;
    }
}
