/*
 * show() builds the language list through applyTranslations, which puts the original language
 * first and then the child languages of the article's language from the shared catalogue, and
 * copies their names into the ArrayAdapter. The click handler gets this dialog, the same list and
 * the source language, falling back to original when no source is found. The theme and article
 * take effect only if they are set before show().
 */
package app.reading.dialogs;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogClickHandler;
import app.issue2.Article;
import app.resources.TranslationLanguages;
import app.talverex.ReadingSource;

/**
 * Offers the languages an article can be translated into, with the "show original" entry first
 * when the article is shown translated; the pick goes to the listener.
 */
public final class TranslationDialog {
    // The translation catalogue, shared by every dialog once it has been loaded.
    public static TranslationLanguages translations;

    public final Context context;
    public final TranslationLanguages.Language original;
    public int theme;
    public Article article;
    public ReadingSource mode;
    public app.download2.Issue issue;
    public Listener listener;
    public TranslationLanguages.Language selectedLanguage;
    public TranslationLanguages.Language source;
    public final List<TranslationLanguages.Language> languages = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    public TranslationDialog(Context context, TranslationLanguages.Language original) {
        this.context = context;
        this.original = original;
    }

    public final void show() {
        // The adapter is created before applyTranslations runs, so that call fills it.
        // applyTranslations skips the adapter while it is null.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        applyTranslations();
        new AlertDialog.Builder(context, theme)
                .setTitle(R.string.translate)
                .setAdapter(adapter, new DialogClickHandler(this, languages, source != null ? source : original, 2))
                .show();
    }

    public final void applyTranslations() {
        // The list is cleared first, so a repeated call rebuilds it without duplicate entries.
        languages.clear();
        if (original != null) {
            languages.add(original);
        }
        // Source is null when the catalogue is not loaded, when there is no article, or when the
        // lookup returns null. The list then holds at most the original entry.
        source = translations != null && article != null ? translations.findLanguage(article.languageCode) : null;
        if (source != null && source.children != null) {
            // The children are untyped, so each one is cast to Language. An element of any other
            // type would throw here.
            for (Object target : source.children) {
                languages.add((TranslationLanguages.Language) target);
            }
        }
        if (adapter != null) {
            adapter.clear();
            for (TranslationLanguages.Language language : languages) {
                // The names are added in list order, so adapter position n names languages.get(n),
                // the list the click handler was given.
                adapter.add(language.name);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public interface Listener {
        void onTranslationSelected(TranslationLanguages.Language language);
    }
}
