/*
 * Builds the ordered list of filter buttons for a catalog filter from local database queries, user
 * profiles and device settings. Publication-type items come first, but only when the filter has no
 * type yet, followed by an optional books item and a free-titles item. Country items follow, drawn
 * in order from the current zone, each reachable service's registered profile country, countries
 * of favourite titles and, as a last resort, the network or locale country. Each item gets its own
 * clone of the input filter, and free and country items are dropped when their title count is
 * zero.
 */
package app.filter;

import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.catalog.Country;
import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import logging.Logger;
import app.catalog.SortComparator;
import app.newspapers.query.DatabaseQuery;
import app.newspapers.query.NewspaperQueries;
import app.newspapers.query.TypeCountComparator;
import app.purchase.ProfileRepository;
import app.connection.UserSocialProfile;
import app.sorting.CollectionComparators;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FilterListBuilder {
    public static List<FilterItem> buildFilters(boolean skipFree, NewspaperFilter filter, ProfileRepository profileRepository, boolean includeBooks) {
        ArrayList<FilterItem> items = new ArrayList<>(3);
        // This clears the keyword on the caller's own filter, so both the caller and every clone
        // below carry no keyword.
        filter.filterKeyword = null;
        if (filter.type == null) {
            NewspaperQueries typeCatalog = PressReaderApp.getInstance().getCatalog();
            ArrayList<NewspaperQueries.TypeCount> typeCounts = new ArrayList<>();
            // The where clause starts with the service id restriction, and appendFilterClause adds
            // the filter's other conditions, collecting bound values in typeArgs.
            StringBuilder typeWhere = new StringBuilder(NewspaperQueries.buildIdClause(filter.getServiceIds(), "newspapers.service_id"));
            ArrayList<String> typeArgs = new ArrayList<>();
            typeCatalog.appendFilterClause(filter, typeWhere, typeArgs);
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append("newspapers.type");
            sql.append(", count(DISTINCT ");
            sql.append("newspapers");
            sql.append(".");
            sql.append("cid").append(") FROM ").append("newspapers").append(" WHERE ");
            // Counts distinct titles per publication type under those conditions. A null cursor
            // simply yields no type items.
            Cursor typeCursor = DatabaseQuery.query(sql.append((Object) typeWhere).append(" GROUP BY ").append("newspapers.type").toString(), (String[]) typeArgs.toArray(new String[typeArgs.size()]));
            if (typeCursor != null) {
                try {
                    while (typeCursor.moveToNext()) {
                        try {
                            NewspaperQueries.TypeCount typeCount = new NewspaperQueries.TypeCount();
                            // The stored type is an enum ordinal. A value outside the enum throws,
                            // and the catch logs it and skips only that row.
                            typeCount.type = Newspaper.PublicationType.values()[typeCursor.getInt(0)];
                            typeCount.count = typeCursor.getInt(1);
                            typeCounts.add(typeCount);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                } finally {
                    typeCursor.close();
                }
            }
            Collator typeCollator = Collator.getInstance();
            // Strength 1 is Collator.SECONDARY, so comparisons ignore case differences but not
            // accents.
            typeCollator.setStrength(1);
            Collections.sort(typeCounts, new TypeCountComparator(typeCollator));
            for (NewspaperQueries.TypeCount typeCount : typeCounts) {
                String localizedName = typeCount.type.getLocalizedName();
                FilterItem filterItem = new FilterItem(1, localizedName);
                filterItem.filter = filter.clone();
                filterItem.filter.type = typeCount.type;
                filterItem.count = typeCount.count;
                filterItem.filter.setTitle(localizedName);
                // Only Newspaper maps to the newspapers path; every other type read here gets
                // magazines.
                filterItem.filter.path = typeCount.type == Newspaper.PublicationType.Newspaper ? "newspapers" : "magazines";
                items.add(filterItem);
            }
            // The books item is added without any database count, so its count is 0.
            if (includeBooks) {
                String bookName = Newspaper.PublicationType.Book.getLocalizedName();
                FilterItem bookItem = new FilterItem(1, bookName);
                bookItem.filter = filter.clone();
                bookItem.filter.type = Newspaper.PublicationType.Book;
                bookItem.count = 0;
                bookItem.filter.setTitle(bookName);
                bookItem.filter.path = "books";
                items.add(bookItem);
            }
        }
        // The free item gets one clone in Free mode, which serves as its filter, title and path
        // holder. It is added only when at least one free title matches.
        if (!skipFree) {
            NewspaperFilter clone = filter.clone();
            clone.mode = NewspaperFilter.FilterMode.Free;
            int countNewspapers = PressReaderApp.getInstance().getCatalog().countNewspapers(clone);
            if (countNewspapers > 0) {
                String string = PressReaderApp.getInstance().applicationContext.getString(R.string.free_titles_20char_max);
                FilterItem freeItem = new FilterItem(1, string);
                freeItem.filter = clone;
                freeItem.count = countNewspapers;
                clone.setTitle(string);
                freeItem.filter.path = "free";
                items.add(freeItem);
            }
        }
        // Insertion order sets the order of country buttons. The set drops repeats, so a country
        // found by several sources keeps its first position, and lowercasing makes case variants
        // collapse.
        Set<String> countryCodes = new LinkedHashSet<>();
        if (Country.isValid(PressReaderApp.getInstance().getNotifications().currentZone.currentCountry)) {
            countryCodes.add(PressReaderApp.getInstance().getNotifications().currentZone.currentCountry.toLowerCase());
        }
        Iterator it = PressReaderApp.getInstance().getSearch().filterReachable(false).iterator();
        while (it.hasNext()) {
            Service service = (Service) it.next();
            try {
                // blockingGet makes this method wait for each profile lookup in turn. An error for
                // one service is logged, and the loop continues with the next service.
                UserSocialProfile userSocialProfile = (UserSocialProfile) profileRepository.getUserInfo(service, false, false).blockingGet();
                if (userSocialProfile != null && Country.isValid(userSocialProfile.userRegisteredCountry)) {
                    countryCodes.add(userSocialProfile.userRegisteredCountry.toLowerCase());
                }
            } catch (Exception e) {
                Logger.Delegate logger = Logger.delegate;
                logger.tag("BannerDataBuilder");
                logger.error(e, "Error getting user social profile: ");
            }
        }
        NewspaperQueries catalog = PressReaderApp.getInstance().getCatalog();
        // Countries come from titles matching a Favorites-mode filter, grouped by ISO code with a
        // distinct title count each.
        NewspaperFilter newspaperFilter = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites);
        List<Country> countries = new ArrayList<>();
        StringBuilder where = new StringBuilder(NewspaperQueries.buildIdClause(newspaperFilter.getServiceIds(), "newspapers.service_id"));
        ArrayList<String> args = new ArrayList<>();
        catalog.appendFilterClause(newspaperFilter, where, args);
        try {
            Cursor cursor = DatabaseQuery.query(" SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C  INNER JOIN newspapers ON newspapers.country_iso_code=C.iso_code WHERE " + ((Object) where) + " GROUP BY iso_code", (String[]) args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    int isoIndex = cursor.getColumnIndex("iso_code");
                    int nameIndex = cursor.getColumnIndex("name");
                    int counterIndex = cursor.getColumnIndex("counter");
                    while (cursor.moveToNext()) {
                        countries.add(new Country(cursor.getString(isoIndex), cursor.getString(nameIndex), cursor.getInt(counterIndex)));
                    }
                } finally {
                    cursor.close();
                }
                Collator instance = Collator.getInstance();
                instance.setStrength(1);
                // Sorted by the collator first. Because Collections.sort is stable, the later sort
                // by countryOrder keeps this order among countries it ranks equal.
                Collections.sort(countries, new SortComparator(instance, 1));
            }
        } catch (Exception e) {
            // A failing query is logged, and countries read before the failure are still used.
            Logger.error(e);
        }
        Collections.sort(countries, CollectionComparators.countryOrder);
        for (Country country : countries) {
            countryCodes.add(country.isoCode.toLowerCase());
        }
        // Runs only when no source produced a code. It uses the network country ISO, or the
        // locale's country if that is empty; if both are empty, no country items are built.
        if (countryCodes.isEmpty()) {
            TelephonyManager telephonyManager = (TelephonyManager) PressReaderApp.getInstance().applicationContext.getSystemService("phone");
            String networkCountryIso;
            if (telephonyManager != null) {
                networkCountryIso = telephonyManager.getNetworkCountryIso();
            } else {
                // Without a TelephonyManager, the empty string sends the lookup on to the locale
                // fallback.
                networkCountryIso = "";
            }
            if (TextUtils.isEmpty(networkCountryIso)) {
                networkCountryIso = PressReaderApp.getInstance().applicationContext.getResources().getConfiguration().locale.getCountry();
            }
            Country fallback = !TextUtils.isEmpty(networkCountryIso) ? new Country(networkCountryIso.toLowerCase(), "Unknown", 0) : null;
            if (fallback != null) {
                countryCodes.add(fallback.isoCode.toLowerCase());
            }
        }
        for (String code : countryCodes) {
            if (!TextUtils.isEmpty(code)) {
                // A Country is created from the code alone, and codes whose Country has no name
                // are skipped.
                Country country = new Country(code, (String) null, 0);
                if (!TextUtils.isEmpty(country.name)) {
                    FilterItem countryItem = new FilterItem(2, country.name);
                    // Each country item clones the input filter, sets the country, the title, a
                    // path of "country." plus the code and the input filter's services, and is
                    // then counted. Zero-count countries are left out.
                    countryItem.filter = filter.clone();
                    countryItem.filter.country = country;
                    countryItem.filter.setTitle(country.name);
                    countryItem.filter.setPath("country." + country.isoCode);
                    countryItem.filter.setServices(filter.services);
                    countryItem.count = PressReaderApp.getInstance().getCatalog().countNewspapers(countryItem.filter);
                    if (countryItem.count > 0) {
                        items.add(countryItem);
                    }
                }
            }
        }
        // The list can be empty when there are no type rows, no books item, no free titles and no
        // counted countries.
        return items;
    }
}
