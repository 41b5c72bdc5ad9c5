/*
 * Parses a translation config JSON into Language records. The results are kept as a list sorted by
 * name plus a map by code. If "enable" is false it writes enabled=false to the "translation"
 * preferences, and it never writes true. findLanguage lazily turns a language's pair codes into
 * child Language objects. MergedLanguage unions the children of several languages. Any parse
 * exception is logged, and the entries added before it stay.
 */
package app.resources;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.di3.PressReaderApp;

import app.newspapers.query.CollatorComparator;

import logging.Logger;

public final class TranslationLanguages {
    /**
     * Keyed by language code. LanguageNamer also writes here, replacing entries with the same
     * code.
     */
    public final HashMap languagesByCode = new HashMap();
    /**
     * Sorted once, after parsing.
     */
    public final LinkedList languages = new LinkedList();

    public static class Language implements Serializable {
        /**
         * Null until findLanguage resolves the pairs; null is what marks a language as unresolved.
         */
        public LinkedList children;
        public String code;
        public String name;
        public String[] pairs;

        public Language(String code, String name, String[] pairs) {
            this.code = code;
            this.name = name;
            this.pairs = pairs;
        }

        public Language() {}

        @Override
        public final boolean equals(Object obj) {
            // Languages compare by code alone, which is what removeAll in MergedLanguage relies
            // on.
            if (!(obj instanceof Language) || !((Language) obj).code.equals(this.code)) {
                return false;
            }
            return true;
        }
    }

    public static final class MergedLanguage extends Language {
        public MergedLanguage(Set set) {
            // The set must be non-empty, and its first element's children must already be
            // resolved. That element is removed from the caller's set. Each remaining language's
            // children, minus codes already present, are appended. For example, [de, fr] and [fr,
            // it] give [de, fr, it] before sorting. code, name and pairs stay null.
            Language language = (Language) set.iterator().next();
            this.children = new LinkedList(language.children);
            set.remove(language);
            Iterator it = set.iterator();
            while (it.hasNext()) {
                ArrayList arrayList = new ArrayList(((Language) it.next()).children);
                arrayList.removeAll(this.children);
                this.children.addAll(arrayList);
            }
            TranslationLanguages.sortByName(this.children);
        }
    }

    public static void sortByName(List list) {
        Collator instance = Collator.getInstance();
        // Strength 1 is Collator.SECONDARY, which ignores case differences but keeps accents.
        instance.setStrength(1);
        Collections.sort(list, new CollatorComparator(instance, 2));
    }

    public TranslationLanguages(JsonObject jsonObject) {
        SharedPreferences sharedPreferences = PressReaderApp.getInstance().applicationContext.getSharedPreferences("translation", 0);
        try {
            // A missing "enable" makes this throw, so nothing is parsed and both collections stay
            // empty.
            if (!jsonObject.getAsJsonPrimitive("enable").getAsBoolean()) {
                sharedPreferences.edit().putBoolean("enabled", false).apply();
            }
            JsonObject asJsonObject = jsonObject.getAsJsonObject("languages");
            // Each key is a language code. Its value holds "name" and a "pairs" array of target
            // codes.
            for (Map.Entry<String, JsonElement> entry : asJsonObject.entrySet()) {
                JsonObject asJsonObject2 = entry.getValue().getAsJsonObject();
                JsonArray asJsonArray = asJsonObject2.getAsJsonArray("pairs");
                String[] strArr = new String[asJsonArray.size()];
                for (int i = 0; i < asJsonArray.size(); i++) {
                    strArr[i] = asJsonArray.get(i).getAsString();
                }
                Language language = new Language(entry.getKey(), asJsonObject2.get("name").getAsString(), strArr);
                this.languages.add(language);
                this.languagesByCode.put(language.code, language);
            }
            sortByName(this.languages);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    // Target languages are resolved on the first lookup and cached in children
    public final Language findLanguage(String str) {
        Language language = (Language) this.languagesByCode.get(str);
        // An unknown code returns null, and a resolved language returns its cached children.
        if (language == null || language.children != null) {
            return language;
        }
        language.children = new LinkedList();
        for (String str2 : language.pairs) {
            Language language2 = (Language) this.languagesByCode.get(str2);
            if (language2 == null) {
                String displayName;
                // "zt" takes its name from an app string; other codes missing from the map use
                // their locale display name. These synthesized children are not added to the map,
                // so a later lookup of the same code returns null.
                if ("zt".equals(str2)) {
                    displayName = PressReaderApp.getInstance().applicationContext.getString(R.string.languages_zt);
                } else {
                    displayName = new Locale(str2).getDisplayName();
                }
                language2 = new Language(str2, displayName, null);
            }
            language.children.add(language2);
        }
        sortByName(language.children);
        return language;
    }
}
