/*
 * Talks to the catalog backend about issues. fetchIssues builds an XML-fragment parameter string,
 * sends a "get-issues" request and maps the reply with IssuesResponseMapper on the io scheduler.
 * loadIssueDates calls a REST endpoint synchronously and writes the parsed dates into a
 * FeedLoadState. The only state shared across calls is the persistent ForceUpdateIdsFlag, which
 * fetchIssues consumes.
 */
package app.purchase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.feed3.FeedLoadState;

import java.text.ParseException;
import java.util.ArrayList;

import purchase.PurchaseSyncConfig;
import app.quasalio.DqActivationRequest;
import app.network.NetworkClient;
import app.prefs.ForceUpdateIdsFlag;
import app.registration.CacheMapper;
import app.registration.ProfileMapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.internal.operators.single.SingleMap;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class IssuesRepository {
    public final PurchaseSyncConfig dataSource;
    public final ProfileMapper profileMapper;
    public final CacheMapper cacheMapper;

    public IssuesRepository(PurchaseSyncConfig purchaseSyncConfig, ProfileMapper linkMapper, CacheMapper errorMapper) {

        dataSource = purchaseSyncConfig;
        profileMapper = linkMapper;
        cacheMapper = errorMapper;
    }

    /**
     * Builds and sends one "get-issues" request for the given catalog id and day, mapping the
     * reply on the io scheduler.
     */
    public final Single fetchIssues(String cid, Date date, boolean showSupplements, Service service) {
        PurchaseSyncConfig source = this.dataSource;
        // The date uses a fresh US-locale yyyy-MM-dd formatter on each call, so the digits do not
        // depend on the device locale and no formatter is shared between threads. The supplements
        // element is added only when showSupplements is true; otherwise the fragment comes from
        // a_2.f.
        String params = new StringBuilder().append("<CID>").append(cid).append("</CID><issueDate>")
                .append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)).append("</issueDate>")
                .append(showSupplements ? "<include-supplements>1</include-supplements>"
                : android.support.v4.media.a_2.f("", "<skip-message-queue>1</skip-message-queue>")).toString();
        if (source.enabled) {
            params = android.support.v4.media.a_2.f(params, "<google-store>1</google-store>");
        }
        // Advertising and vendor ids are sent only when the service allows the advertising id.
        // When it does not, the force-update flag below is not read either, so it stays set until
        // an allowed call.
        if (service.isAdvertisingIdAllowed()) {
            params = params + "<advertising-id>" + source.settings.advertisingId + "</advertising-id>"
                    + "<vendor-id>" + source.settings.vendorId + "</vendor-id>";
            // Ask the server once to refresh the stored ids, then clear the flag
            ForceUpdateIdsFlag forceUpdateIds = new ForceUpdateIdsFlag(source.context);
            // The flag is reset right after its element is added, so only the next allowed request
            // carries force-update-ids.
            if (forceUpdateIds.isSet()) {
                params = params + "<force-update-ids>1</force-update-ids>";
                forceUpdateIds.reset();
            }
        }
        DqActivationRequest request = new DqActivationRequest(service.getServerUrl(), "get-issues", params);
        Single response = NetworkClient.sendRequest(source.requestHelper, request);
        // The mapper receives the same date, service and supplements choice that built the
        // request.
        IssuesResponseMapper mapper = new IssuesResponseMapper(this, date, service, showSupplements);
        return new SingleMap<>(response, mapper).observeOn(Schedulers.io());
    }

    /** Fills the order model with the issue dates of its selected title on its service. */
    public final void loadIssueDates(FeedLoadState orderModel) throws ParseException {
        // Runs synchronously: blockingGet below blocks the calling thread until the reply arrives
        // or fails.
        RestRequest request = new RestRequest(orderModel.mResult.service, "catalog/issue-dates");
        request.addQueryParameter("cid", orderModel.mSelectedNewspaper.cid);
        JsonElement json = request.get().blockingGet();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ArrayList<IssueDateInfo> dates = new ArrayList<>();
        for (JsonElement element : json.getAsJsonObject().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            // A malformed date throws ParseException out of the method. Because mIssueDates is
            // assigned only after the loop, it then keeps its previous value.
            IssueDateInfo info = new IssueDateInfo(format.parse(item.get("date").getAsString()));
            info.catalogId = orderModel.mSelectedNewspaper.cid;
            // issueVersion is read unconditionally, while expungeVersion is optional and becomes
            // null when the item lacks it.
            info.issueVersion = item.get("issueVersion").getAsInt();
            info.expungeVersion = item.has("expungeVersion") ? item.get("expungeVersion").getAsString() : null;
            dates.add(info);
        }
        orderModel.mIssueDates = dates;
    }
}
