/*
 * Acts as a one-argument Kotlin function that the settings fragment calls with a LanguagePair to
 * confirm deleting it. It turns the pair's language codes into display names, shows an alert whose
 * positive button is a PairDeleteClickListener carrying the pair, container and row view, and
 * returns Unit. Nothing is changed until the user confirms.
 */
package app.autotranslate.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.settings.ui.view.AutoTranslationPairSettingsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Locale;

import app.reader.DialogButtonListener;
import app.translation.LanguagePair;
import util.BundleUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Dialog for confirmation of translation pair
 * deletion. If user confirms, view holder for
 * corresponded translation pair will be also
 * removed.
 */
public final class PairDeleteDialogAction extends Lambda implements Function1 {
    public final AutoTranslateSettingsFragment fragment;
    public final ViewGroup container;
    public final AutoTranslationPairSettingsView pairView;

    public PairDeleteDialogAction(AutoTranslateSettingsFragment autoTranslateSettingsFragment, ViewGroup viewGroup, AutoTranslationPairSettingsView autoTranslationPairSettingsView) {
        // Arity 1 for the Kotlin Lambda base, matching invoke's single argument.
        super(1);
        this.fragment = autoTranslateSettingsFragment;
        this.container = viewGroup;
        this.pairView = autoTranslationPairSettingsView;
    }

    @Override
    public final Object invoke(Object languagePair) {
        LanguagePair languagePair2 = (LanguagePair) languagePair;
        Intrinsics.checkNotNullParameter(languagePair2, "it");
        // Names follow the device's default locale; for example a pair whose from is "fr" shows
        // "French" on an English-language device.
        String fromName = new Locale(languagePair2.from).getDisplayName();
        String toName = new Locale(languagePair2.to).getDisplayName();
        // requireContext throws if the fragment is not attached, so this must run while the
        // fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.requireContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.pref_auto_translate_delete_alert_title);
        Context context = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        CharSequence message = BundleUtils.colorize(context, this.fragment.getString(R.string.pref_auto_translate_from_to_option, fromName, toName), R.color.white);
        builder.setMessage(message);
        // Names are passed to-then-from to match PairDeleteClickListener's parameter order.
        builder.setPositiveButton(this.fragment.getString(R.string.pref_auto_translate_delete_alert_positive_button),
                new PairDeleteClickListener(this.fragment, toName, fromName, languagePair2, this.container, this.pairView));
        builder.setNegativeButton(this.fragment.getString(R.string.pref_auto_translate_delete_alert_negative_button),
                DialogButtonListener.cancelAction);
        builder.create().show();
        return Unit.INSTANCE;
    }
}
