/*
 * View holder that builds the sort choices from the view's context: Relevance, Alphabet and
 * PublishingDate, in that order, each paired with a localized label. SortOption renders as its
 * label, which ArrayAdapter uses as the displayed text for items that are not CharSequence.
 */
package app.catalog.ui;

import android.content.Context;
import android.view.View;

import app.catalog6.PublicationApi;
import com.evsanor.ledevoirandroid.R;
import util.BundleUtils;

import java.util.List;

public final class SortingHeaderHolder extends PublicationsAdapter.HubViewHolder {
    public final List<SortOption> sortOptions;

    public static final class SortOption {
        public final String label;
        /**
         * SortSpinnerListener reads this order from the chosen option, while label is only the
         * displayed text.
         */
        public final PublicationApi.SortOrder sorting;

        @Override
        public final String toString() {
            return this.label;
        }

        public SortOption(PublicationApi.SortOrder sorting, String label) {
            jp.i_2.f(sorting, "sorting");
            this.sorting = sorting;
            this.label = label;
        }
    }

    public SortingHeaderHolder(View view) {
        super(view);
        PublicationApi.SortOrder sortOrder = PublicationApi.SortOrder.Relevance;
        Context context = view.getContext();
        String string = context.getString(R.string.most_relevant);
        jp.i_2.e(string, "view.context.getString(R.string.most_relevant)");
        SortOption sortOption = new SortOption(sortOrder, string);
        PublicationApi.SortOrder sortOrder2 = PublicationApi.SortOrder.Alphabet;
        Context context2 = view.getContext();
        String string2 = context2.getString(R.string.sort_alphabet);
        jp.i_2.e(string2, "view.context.getString(R.string.sort_alphabet)");
        SortOption sortOption2 = new SortOption(sortOrder2, string2);
        PublicationApi.SortOrder sortOrder3 = PublicationApi.SortOrder.PublishingDate;
        Context context3 = view.getContext();
        String string3 = context3.getString(R.string.most_recently_published);
        jp.i_2.e(string3, "view.context.getString(R….most_recently_published)");
        // The list order fixes the positions, so index 0 is Relevance, 1 is Alphabet and 2 is
        // PublishingDate for any adapter built from this list.
        this.sortOptions = BundleUtils.asList(sortOption, sortOption2, new SortOption(sortOrder3, string3));
    }
}
