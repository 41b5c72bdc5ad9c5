/*
 * Page-change listener for the publication details pager. Only page selection does any work, and
 * it maps the selected position to an entry in the pager adapter's section list. The scroll and
 * scroll-state callbacks are empty.
 */
package app.publications.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.catalog.ui.PublicationPagerAdapter;
import app.di3.PressReaderApp;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Looks up the page type of the selected publication pager page; this version opens no screen for it.
 */
public final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final PublicationDetailsFragment owner;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        ViewPager viewPager = this.owner.viewPager;
        PublicationPagerAdapter.PagerSection pageType = null;
        PagerAdapter adapter;
        // If the pager is gone, the adapter is treated as absent.
        if (viewPager != null) {
            adapter = viewPager.getAdapter();
        } else {
            adapter = null;
        }
        PublicationPagerAdapter pagerAdapter;
        // An adapter that is not a PublicationPagerAdapter yields no section.
        if (adapter instanceof PublicationPagerAdapter) {
            pagerAdapter = (PublicationPagerAdapter)adapter;
        } else {
            pagerAdapter = null;
        }
        if (pagerAdapter != null) {
            ArrayList pageTypes = pagerAdapter.sections;
            if (pageTypes != null) {
                // The position indexes straight into the section list, so that list is expected to
                // hold one entry per pager page.
                pageType = (PublicationPagerAdapter.PagerSection)pageTypes.get(position);
            }
        }
        // Without a resolved section the switch is skipped, because switching on a null enum
        // throws a NullPointerException.
        if (pageType == null) return;
        switch (pageType) {
            case IssueDate: {
                break;
            }
            case SupplementsView: {
                break;
            }
            case EditionsView: {
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public PagerChangeListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.owner = publicationDetailsFragment;
    }
}
