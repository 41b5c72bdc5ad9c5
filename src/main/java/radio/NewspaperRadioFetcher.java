/*
 * Fetches the radio content for one newspaper issue. It builds a "get-newspaper-radio" activation
 * request, sends it through the network client and maps the raw response into IssueContent with a
 * RadioMapper, which also receives the cid, the date, the service and this fetcher. Successful
 * results then pass through the radio validation handler, and errors are logged before they reach
 * the subscriber.
 */
package radio;

import catalog.CatalogHolder;

import com.evsanor.pressreader.android.core.Service;

import app.state2.IssueContent;

import app.auth2.ErrorConsumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.network.NetworkClient;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleMap;

import io.reactivex.Single;

import app.quasalio.DqActivationRequest;

import io.reactivex.schedulers.Schedulers;

@SuppressWarnings("WeakerAccess")
public final class NewspaperRadioFetcher {

    public final NetworkClient networkClient;
    public final CatalogHolder localStore;

    public NewspaperRadioFetcher(NetworkClient networkClient, CatalogHolder localStore) {
        this.networkClient = networkClient;
        this.localStore = localStore;
    }

    public final Single<IssueContent> fetchRadio(String cid, Date issueDate, Service service) {
        // Without an issue date the payload is empty, so the cid is not sent either; otherwise the
        // date is written as year-month-day in the US locale inside the cid/issueDate markup. A
        // null service yields a null model.
        DqActivationRequest request = new DqActivationRequest(
                service != null ? service.toModel() : null,
                "get-newspaper-radio",
                issueDate == null ? "" : String.format("<cid>%s</cid><issueDate>%s</issueDate>",
                        cid, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate))
        );
        Single response = NetworkClient.sendRequest(networkClient, request);
        // observeOn after the map moves the success handler and all downstream work onto the
        // computation scheduler.
        Single mapped = new SingleMap<>(response, new RadioMapper(cid, issueDate, this, service))
                .observeOn(Schedulers.computation());
        return new SingleDoOnSuccess<>(mapped, ErrorConsumer.RADIO_VALIDATION_HANDLER)
                .doOnError(android.support.v4.media.a_2.logErrors);
    }
}
