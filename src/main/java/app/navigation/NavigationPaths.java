/*
 * Builds a screen path from a newspaper filter and a search query and reports it as a screen view
 * to the app's analytics tracker. A single shared Navigator instance is exposed, and it keeps no
 * state between calls.
 */
package app.navigation;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.g_2;

import app.di3.PressReaderApp;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationPaths {
    public static final Navigator instance = new Navigator();

    public static final class Navigator {

        public final void openFilteredPath(Activity activity, NewspaperFilter newspaperFilter, String searchQuery) {
            StringBuilder path = new StringBuilder();
            // The filter's path is preferred, an empty path falls back to its title, and a null
            // filter gives null.
            String filterType = newspaperFilter != null
                    ? TextUtils.isEmpty(newspaperFilter.path) ? newspaperFilter.title : newspaperFilter.path
                    : null;
            // A filter of "all", null or empty adds no segment; for example, a filter with path
            // "Sports" yields "/Sports".
            if (!Intrinsics.areEqual("all", filterType) && !(filterType == null || filterType.length() == 0)) {
                path.append("/").append(filterType);
            }
            if (!(searchQuery == null || searchQuery.length() == 0)) {
                g_2.e(path, "/", "filter=", searchQuery);
            }
            // If neither the filter nor the query added anything, the path is the root "/".
            if (path.length() == 0) {
                path.append("/");
            }
            String value = path.toString();
            Intrinsics.checkNotNullExpressionValue(value, "path.toString()");
            Locale locale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale, "US");
            String toLowerCase = value.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(toLowerCase, "this as java.lang.String).toLowerCase(locale)");
            // The path is lowercased with a fixed locale so case folding does not vary by device,
            // then cut to at most 100 characters; "/Sports" is reported as "/sports".
            String substring = toLowerCase.substring(0, Math.min(100, toLowerCase.length()));
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            PressReaderApp.getInstance().analyticsTracker.trackScreen(substring);
        }
    }
}
