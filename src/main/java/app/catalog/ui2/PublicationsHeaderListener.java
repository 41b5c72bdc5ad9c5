/*
 * Handles "see all" on a publications header by opening a filtered list. It builds a filter from
 * the section, the header title and the newspaper, then hands it to the navigator together with
 * the host's dialog router.
 */
package app.catalog.ui2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import app.feed3.FeedLoadState;

public final class PublicationsHeaderListener implements PublicationsHeaderView.HeaderListener {
    public final FeedLoadState.SectionBuilder section;
    public final OrderTipsHost fragment;
    public final PublicationsHeaderView view;
    public final Newspaper newspaper;

    @Override
    public final void onSeeAllClick() {
        // Sections of any other type ignore the click.
        if (section.type == FeedLoadState.SectionBuilder.SectionType.SUPPLEMENTS) {
            NewspaperFilter filter = CatalogFilters.createAllFilter();

            filter.title = String.valueOf(this.view.getTitle());
            // A newspaper with supplements becomes the parent itself. Otherwise the section's
            // first item is used, which throws IndexOutOfBoundsException on an empty section.
            if (this.newspaper.hasSupplements()) {
                filter.parentItem = this.newspaper;
            } else {
                filter.parentItem = this.section.items.get(0);
            }

            if (this.newspaper.getServiceName() != null) {
                // The service is looked up by name. An unknown name leaves the filter's service
                // unchanged.
                Service service = PressReaderApp.getInstance().getRouter().getService(this.newspaper.getServiceName());
                if (service != null) {
                    filter.setService(service);
                }
            }

            // Before opening, countries are filled, the filter panel is hidden and results are
            // sorted by rate.
            filter.fillCountries = true;
            filter.allowDisplayFilterPanel = false;
            filter.setSort(NewspaperFilter.SortType.Rate);
            PressReaderApp.getInstance().getNavigator().openFilteredList(fragment.getDialogRouter(), filter, true, false);
        }
    }

    public PublicationsHeaderListener(FeedLoadState.SectionBuilder section, OrderTipsHost fragment, PublicationsHeaderView view, Newspaper newspaper) {
        this.section = section;
        this.fragment = fragment;
        this.view = view;
        this.newspaper = newspaper;
    }

}
