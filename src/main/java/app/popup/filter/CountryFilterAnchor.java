/*
 * Holds a newspaper filter, the countries to choose from and an anchor view, as an
 * AnchoredFilterBase.
 */
package app.popup.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog.Country;

public final class CountryFilterAnchor extends AnchoredFilterBase {

    public final NewspaperFilter filter;
    public final List<Country> countries;
    public final View anchor;

    public CountryFilterAnchor(
        NewspaperFilter filter,
        List<? extends Country> countries,
        View anchor
    ) {
        this.filter = filter;
        // Unchecked cast of the same list object, which lets a list of any Country subtype be
        // stored; nothing is copied.
        this.countries = (List<Country>) countries;
        this.anchor = anchor;
    }
}
