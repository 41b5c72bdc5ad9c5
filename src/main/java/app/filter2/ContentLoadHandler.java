/*
 * Handles a loaded list of issues for a PublicationViewModel. On a successful, non-empty result
 * for a known newspaper, it either refreshes the bundles in edition mode or loads the newspaper's
 * supplements and regional editions together and hands both, with the list, to a MultiConsumer.
 * Any other result is ignored, and Unit is returned in every case.
 */
package app.filter2;

import app.catalog.Newspaper;
import app.dispatch3.ResourceCombiners;
import util.BundleUtils;
import app.connection.Resource;
import app.events.MultiConsumer;

import java.util.List;
import java.util.Objects;
import io.reactivex.Single;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContentLoadHandler extends Lambda implements Function1 {
    public final PublicationViewModel owner;

    public ContentLoadHandler(PublicationViewModel publicationViewModel) {
        super(1);
        this.owner = publicationViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Resource resource2 = (Resource) obj;
        jp.i_2.f(resource2, "it");
        if (BundleUtils.isSuccessful(resource2)) {
            PublicationViewModel publicationViewModel = this.owner;
            Objects.requireNonNull(publicationViewModel);
            List list = (List) resource2.getData();
            boolean isEmpty = true;
            // A null list and an empty list are both treated as empty, so nothing further happens.
            if (!(list == null || list.isEmpty())) {
                isEmpty = false;
            }
            if (!isEmpty) {
                Newspaper newspaper = publicationViewModel.newspaper.getValue();
                if (newspaper != null) {
                    PublicationViewModel.PublicationDetails publicationDetails = publicationViewModel.publicationDetails;
                    // Missing publication details count as edition mode off.
                    if (publicationDetails != null ? publicationDetails.editionMode : false) {
                        publicationViewModel.refreshBundles(new LoadedIssuesAction(publicationViewModel, list));
                    } else {
                        // Supplements and regional editions are loaded together and paired (the combiners' default kind)
                        publicationViewModel.disposables.add(Single.zip(publicationViewModel.loadRelatedNewspapers(newspaper, PublicationViewModel.NewspaperListType.SUPPLEMENTS), publicationViewModel.loadRelatedNewspapers(newspaper, PublicationViewModel.NewspaperListType.REGIONAL_EDITIONS), ResourceCombiners.VARIANT_9)
                                .subscribe(new MultiConsumer(publicationViewModel, list, 12)));
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
