/*
 * A Callable with two jobs chosen by kind. Kind 0 sends a manage-gifted-access request that wraps
 * a value in a named XML element. Any other kind builds PublicationData for a hub by sorting its
 * newspapers and wrapping each one. The three untyped fields are cast differently in each branch,
 * so callers must pass objects that match the kind.
 */
package app.api;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import app.catalog.Newspaper;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import app.dispatch.ItemTextListener;
import app.di3.PressReaderApp;
import app.hub.HubViewModel;
import app.publication.PublicationData;
import app.newspapers.query.NewspaperQueries;
import app.settings2.AppConfig;
import util.BundleUtils;

public final class HubItemsLoader implements Callable {

    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0:
                GiftApi.GiftAllocation instance = (GiftApi.GiftAllocation) this.first;
                String str = (String) this.second;
                String str2 = (String) this.third;
                ServiceRequest serviceRequest = new ServiceRequest("manage-gifted-access", false);
                // Wraps str2 in an element named by str; with str "a" and str2 "b" the extra XML
                // is <a>b</a>.
                serviceRequest.extraXml = String.format("<%s>", str) + str2 + String.format("</%s>", str);
                // Text from the response's error child goes to an ItemTextListener bound to the
                // same GiftAllocation that is returned after the send.
                serviceRequest.responseElement.getChild("error").setEndTextElementListener(new ItemTextListener(instance, 6));
                serviceRequest.sendDefault(PressReaderApp.getInstance().getRouter().getDefaultService(), null);
                return instance;
            default:
                final HubViewModel this$0 = (HubViewModel) this.first;
                final List newspapers = (List) this.second;
                final NewspaperFilter filter = (NewspaperFilter) this.third;
                final PublicationData publicationData = new PublicationData();
                publicationData.isSingleTitle = this$0.isSingleTitle;
                // blockingGet waits on the calling thread for the default service's thumbnail URL.
                publicationData.thumbnailUrl = ImageUrls.getThumbnailUrl(PressReaderApp.getInstance().getRouter().getDefaultService()).blockingGet();
                AppConfig.SupplementsSort displayConfig = this$0.displayConfig;
                Iterable v4;
                switch (displayConfig) {
                    case Default:
                        // Default orders the whole list by order number.
                        v4 = CollectionsKt.sortedWith(newspapers, new NewspaperQueries.OrderNumComparator());
                        break;
                    case Date:
                        // Date keeps the first newspaper in front and sorts only the rest by date,
                        // then by order number. With [A, C, B], only C and B can swap.
                        // CollectionsKt.first throws on an empty list.
                        v4 = CollectionsKt.plus(
                                BundleUtils.listOf(CollectionsKt.first(newspapers)),
                                CollectionsKt.sortedWith(CollectionsKt.drop(newspapers, 1),
                                        ComparisonsKt.then(new NewspaperQueries.DateComparator(), new NewspaperQueries.OrderNumComparator())
                                )
                        );
                        break;
                    default:
                        // Any other setting sorts by configured order, then by order number.
                        v4 = CollectionsKt.sortedWith(newspapers, ComparisonsKt.then(new NewspaperQueries.ConfiguredOrderComparator(), new NewspaperQueries.OrderNumComparator()));
                        break;
                }

                ArrayList<HubItem.Newspaper> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(v4, 10));
                Iterator it = v4.iterator();
                while (it.hasNext()) {
                    // The first flag is the inverse of isSingleTitle and the other three are
                    // fixed.
                    arrayList.add(new HubItem.Newspaper((Newspaper) it.next(), !this$0.isSingleTitle, true, true, false));
                }
                publicationData.newspapers = arrayList;
                publicationData.filter = filter;
                return publicationData;
        }
    }

    public HubItemsLoader(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}
