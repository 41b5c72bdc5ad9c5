/*
 * Four adapter click listeners, each holding the filter view and passing one kind of pick to that
 * view's listener through a matching method. Country, language and category picks carry their
 * NewspaperFilter along, while region picks carry only the region.
 */
package app.publications2

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.ui.CountryAdapter
import app.catalog.ui.HubCategoryAdapter
import app.catalog.ui.LanguageAdapter
import app.catalog.ui.RegionAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView

// The filter popup's item clicks, passed on to the filter view's listener; dropped while it has
// none (as PublicationsFilterListener and CategoryFilterListener do for the other lists).

class CountryFilterListener(private val view: PublicationsFilterView) : CountryAdapter.OnCountryClickListener {
    override fun onCountryClick(country: Country, filter: NewspaperFilter) {
        // The view's listener is read at click time rather than captured, so a listener set after
        // this object is built still gets the clicks.
        view.listener?.onCountrySelected(country, filter)
    }
}

class LanguageFilterListener(private val view: PublicationsFilterView) : LanguageAdapter.LanguageSelectListener {
    /**
     * The adapter's language pick and its filter go through unchanged, as onLanguageSelected.
     */
    override fun onLanguageSelected(language: Language, newspaperFilter: NewspaperFilter) {
        view.listener?.onLanguageSelected(language, newspaperFilter)
    }
}

class RegionFilterListener(private val view: PublicationsFilterView) : RegionAdapter.OnRegionClickListener {
    /**
     * A region click has no filter to pass, so the view's listener gets the region alone.
     */
    override fun onRegionClick(region: Region) {
        view.listener?.onRegionSelected(region)
    }
}

class HubCategoryFilterListener(private val view: PublicationsFilterView) : HubCategoryAdapter.OnHubCategoryClickListener {
    /**
     * The hub category callback is renamed to onCategorySelected, and the filter goes with it.
     */
    override fun onHubCategoryClick(category: Category, filter: NewspaperFilter) {
        view.listener?.onCategorySelected(category, filter)
    }
}
