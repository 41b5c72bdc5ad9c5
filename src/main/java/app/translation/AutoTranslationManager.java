/*
 * Decides when the reader is offered automatic translation and keeps the user's saved
 * source-to-target language pairs in ReaderSettings preferences. An offer needs three things: the
 * "auto_translation_in_settings" flag, the "can_offer_auto_translation" flag, and a TRUE
 * per-ViewType switch in autoTranslateOffers. Pairs are read through userSettings and written back
 * as "from-to" strings under "auto_translation_pairs", bounded by the feature flag
 * autoTranslationLimit. addLanguagePair replaces any saved pair with the same source.
 */
package app.translation;

import app.analytics2.CompositeAnalyticsTracker;
import app.flow.ReaderModule;
import app.resources.TranslationLanguages.Language;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class AutoTranslationManager {
    
    public final AppConfig appConfiguration;

    public final ReaderSettings userSettings;

    public final CompositeAnalyticsTracker analyticsService;

    /**
     * Insertion-ordered offer switches, one per view type, that both start FALSE. This class only
     * reads them, so offers and lookups stay off until other code puts TRUE for a view type.
     */
    public final LinkedHashMap autoTranslateOffers = MapsKt.linkedMapOf(new Pair[]{new Pair<>(ViewType.ARTICLE_DETAILS, Boolean.FALSE), new Pair<>(ViewType.TEXT_VIEW, Boolean.FALSE)});

    public AutoTranslationManager(AppConfig appConfiguration, ReaderSettings readerSettings, CompositeAnalyticsTracker compositeAnalyticsTracker) {
        jp.i_2.f(appConfiguration, "appConfiguration");
        jp.i_2.f(readerSettings, "userSettings");
        jp.i_2.f(compositeAnalyticsTracker, "analyticsService");
        this.appConfiguration = appConfiguration;
        this.userSettings = readerSettings;
        this.analyticsService = compositeAnalyticsTracker;
    }

    /**
     * Returns true only when the source is non-null and differs from the target, no saved pair
     * already maps source to target, both preference flags are on (each defaults to true when
     * unset), and this view type's switch is TRUE. Example: source fr, target en, saved fr-en
     * gives false, since that pair already exists. With no fr-en, flags on and the ARTICLE_DETAILS
     * switch TRUE, the result is true.
     */
    public final boolean shouldOfferTranslation(Language language, Language language2, ViewType viewType) {
        jp.i_2.f(viewType, "type");
        if (language != null && !jp.i_2.a(language, language2)) {
            Set<LanguagePair> autoTranslationPairs = this.userSettings.getAutoTranslationPairs();
            boolean z2 = false;
            if (!autoTranslationPairs.isEmpty()) {
                for (LanguagePair languagePair : autoTranslationPairs) {
                    if (jp.i_2.a(languagePair.from, language.code) && jp.i_2.a(languagePair.to, language2.code)) {
                        z2 = true;
                        break;
                    }
                }
            }
            if (z2) {
                return false;
            }
            if (isAutoTranslateInSettings() && this.userSettings.statePrefs.getBoolean("can_offer_auto_translation", true) && jp.i_2.a(this.autoTranslateOffers.get(viewType), Boolean.TRUE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turning this off also makes shouldOfferTranslation return false for every input.
     */
    public final void setAutoTranslateEnabled(boolean z) {
        this.analyticsService.setAnalyticsEnabled(z);
        ReaderModule.putBoolean(this.userSettings.statePrefs, "can_offer_auto_translation", z);
    }

    /**
     * Returns null for a null or empty code, when the settings flag is off, when this view type's
     * switch is FALSE, or when no saved pair has this source. Otherwise it returns a Language
     * built only from the pair's target code, named by new Locale(to).getDisplayName() in the
     * default locale. If several pairs share the source, the first one the HashSet iterator yields
     * wins.
     */
    public final Language findLanguagePair(String str, ViewType viewType) {
        LanguagePair languagePair;
        jp.i_2.f(viewType, "type");
        Language obj = null;
        boolean z = true;
        if (!(str == null || str.length() == 0)) {
            z = false;
        }
        if (z || !isAutoTranslateInSettings() || jp.i_2.a(this.autoTranslateOffers.get(viewType), Boolean.FALSE)) {
            return null;
        }
        Iterator it = ((HashSet) this.userSettings.getAutoTranslationPairs()).iterator();
        while (true) {
            if (!it.hasNext()) {
                languagePair = null;
                break;
            }
            languagePair = (LanguagePair) it.next();
            if (jp.i_2.a(languagePair.from, str)) {
                break;
            }
        }
        LanguagePair languagePair2 = languagePair;
        if (languagePair2 != null) {
            obj = new Language(languagePair2.to, new Locale(languagePair2.to).getDisplayName(), new String[0]);
        }
        return obj;
    }

    /**
     * Boolean.TRUE.equals treats a missing entry as false.
     */
    public final boolean isTextViewEnabled() {
        return Boolean.TRUE.equals(this.autoTranslateOffers.get(ViewType.TEXT_VIEW));
    }

    public final boolean isAutoTranslateInSettings() {
        return this.userSettings.statePrefs.getBoolean("auto_translation_in_settings", true);
    }

    /**
     * True when at least one view type's switch is TRUE; an empty map gives false.
     */
    public final boolean hasAutoTranslateEnabled() {
        LinkedHashMap linkedHashMap = this.autoTranslateOffers;
        boolean z = false;
        if (!linkedHashMap.isEmpty()) {
            Iterator it = linkedHashMap.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (((Boolean) ((Map.Entry) it.next()).getValue()).booleanValue()) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    /**
     * True only when the saved pair count is already at or above autoTranslationLimit and no saved
     * pair uses this source. Example: limit 3 with fr-en, de-en and es-en gives true for source
     * it. It gives false for source fr, because adding fr would replace fr-en rather than grow the
     * set.
     */
    public final boolean isPairLimitReached(Language language) {
        jp.i_2.f(language, "original");
        boolean z2 = ((HashSet) this.userSettings.getAutoTranslationPairs()).size() >= this.appConfiguration.featureFlags.autoTranslationLimit;
        Set<LanguagePair> autoTranslationPairs = this.userSettings.getAutoTranslationPairs();
        boolean z3 = false;
        if (!autoTranslationPairs.isEmpty()) {
            for (LanguagePair languagePair : autoTranslationPairs) {
                if (jp.i_2.a(languagePair.from, language.code)) {
                    z3 = true;
                    break;
                }
            }
        }
        if (z2 && !z3) {
            return true;
        }
        return false;
    }

    /**
     * Drops saved pairs with the same source, forces the settings flag on, then adds the new pair
     * and rewrites the whole set as "from-to" strings.
     */
    public final void addLanguagePair(Language language, Language language2) {
        jp.i_2.f(language, "original");
        jp.i_2.f(language2, "translation");
        Iterator it = ((HashSet) this.userSettings.getAutoTranslationPairs()).iterator();
        while (it.hasNext()) {
            LanguagePair existingPair = (LanguagePair) it.next();
            if (jp.i_2.a(existingPair.from, language.code)) {
                this.userSettings.removeAutoTranslationPair(existingPair);
            }
        }
        this.userSettings.statePrefs.edit().putBoolean("auto_translation_in_settings", true).apply();
        String str = language.code;
        jp.i_2.e(str, "original.name2ISO");
        String str2 = language2.code;
        jp.i_2.e(str2, "translation.name2ISO");
        LanguagePair languagePair = new LanguagePair(str, str2);
        ReaderSettings readerSettings2 = this.userSettings;
        int i = this.appConfiguration.featureFlags.autoTranslationLimit;
        HashSet<LanguagePair> hashSet = (HashSet) readerSettings2.getAutoTranslationPairs();
        // The pair is added only while the count is at most the limit. A larger count drops the
        // request, although the settings flag was already set. Adding an equal pair leaves the
        // HashSet unchanged.
        if (hashSet.size() <= i) {
            hashSet.add(languagePair);
            HashSet<String> hashSet2 = new HashSet<>();
            for (LanguagePair languagePair2 : hashSet) {
                hashSet2.add(languagePair2.toString());
            }
            readerSettings2.statePrefs.edit().putStringSet("auto_translation_pairs", hashSet2).apply();
        }
    }
}
