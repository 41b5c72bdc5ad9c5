/*
 * Runs one of three background jobs picked by an integer type code, with two untyped arguments
 * whose expected classes depend on that code. Code 0 fetches banner ad slots and publishes them
 * grouped by placement to the repository's subject, code 1 removes a sample book, and any other
 * code loads text into a web viewer layout. Each branch casts its arguments unchecked, so callers
 * must pass classes matching the code.
 */
package app.ads;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;

import app.api.AdBagFetcher;
import app.api.ServiceRequest;
import app.api.SlotHandler;
import app.issue.BookLicenseController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import logging.Logger;
import io.reactivex.subjects.BehaviorSubject;

/** Runs one of several background jobs, chosen by {@link #type}. */
public final class BackgroundTask implements Callable {
    public final int type;
    public final Object first;
    public final Object second;

    public BackgroundTask(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.type) {
            case 0:
                // Loads the banner ad slots and publishes them grouped by placement
                Service service = (Service) this.first;
                AdRepository adRepository = (AdRepository) this.second;
                ServiceRequest serviceRequest = new ServiceRequest("get-google-ads-banners", false);
                serviceRequest.extraXml = AdBagFetcher.screenSizeParam();
                ArrayList arrayList = new ArrayList();
                // The listener collects parsed slots into arrayList while the response is read, so
                // it must be attached before the request is sent.
                serviceRequest.responseElement.getChild("googleAds").getChild("banner")
                        .setStartElementListener(new SlotHandler(arrayList, 0));
                try {
                    // A failed request is only logged; whatever slots were parsed, possibly none,
                    // are still grouped and published, so subscribers get an empty map on total
                    // failure.
                    serviceRequest.sendDefault(service, null);
                } catch (Exception e) {
                    Logger.log(e);
                }
                BehaviorSubject behaviorSubject = adRepository.adsByPlacement;
                // LinkedHashMap keeps placements in first-seen order and each list keeps response
                // order; slots HOME, ARTICLE, HOME give {HOME=[1st, 3rd], ARTICLE=[2nd]}.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (Object obj : arrayList) {
                    Placement placement = ((AdUnit) obj).placement;
                    Object obj2 = linkedHashMap.get(placement);
                    if (obj2 == null) {
                        obj2 = new ArrayList();
                        linkedHashMap.put(placement, obj2);
                    }
                    ((List) obj2).add(obj);
                }
                // A BehaviorSubject keeps this map as its latest value for later subscribers.
                behaviorSubject.onNext(linkedHashMap);
                return arrayList;
            case 1:
                BookLicenseController bookLicenseController = (BookLicenseController) this.first;
                Book book = (Book) this.second;
                bookLicenseController.removeSampleBook(book);
                return Unit.INSTANCE;
            default:
                return KyMWebViewerLayout.loadText((KyMWebViewerLayout) this.first, (String) this.second);
        }
    }
}
