/*
 * Sends order requests for one publication to a subscription service through ServiceRequest.
 * addOrder builds an XML fragment with the service's activation id, the CID, a one-year window
 * starting today, the supplements flag and all seven delivery days, then sends create-order2. It
 * accepts only a status text of "AddOrder OK", and after success it starts a background refresh of
 * the local subscription cache. deleteOrder sends delete-order for an item id, optionally with the
 * CID, the supplements flag and keep-parent.
 */
package app.subscriptions;

import app.api.ServiceRequest;
import app.auth.CatalogListener;
import app.connection.Holder;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import logging.Logger;

public final class IxnoTorManager {

    public void addOrder(String cid, boolean addSupplement, Service service) throws ResponseException {
        try {
            Calendar cal = Calendar.getInstance();
            // The US locale keeps month/day/year digits independent of the device locale, and both
            // dates use this one format.
            DateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

            // Filled by the CatalogListener registered below when the response's status element
            // ends, then read by the status check.
            Holder<String> returnStatus = new Holder<>();

            StringBuilder extraXml = new StringBuilder()
                    .append("<activation-id>")
                    .append(service.getActivationId())
                    .append("</activation-id>");

            extraXml.append("<CID>").append(cid).append("</CID>");

            extraXml.append("<subscribe-only>1</subscribe-only>");

            extraXml.append("<start-date>")
                    .append(format.format(cal.getTime()))
                    .append("</start-date>");

            // Moves the same Calendar forward one year, so end-date is today's date one year on.
            cal.add(Calendar.YEAR, 1);

            extraXml.append("<end-date>")
                    .append(format.format(cal.getTime()))
                    .append("</end-date>");

            extraXml.append(String.format(Locale.US, "<include-supplements>%s</include-supplements>", addSupplement ? "1" : "0"));
            extraXml.append("<print-copies>0</print-copies>");

            // Delivery is requested on every day of the week.
            extraXml.append("<schedule-Mon>1</schedule-Mon>")
                    .append("<schedule-Tue>1</schedule-Tue>")
                    .append("<schedule-Wed>1</schedule-Wed>")
                    .append("<schedule-Thu>1</schedule-Thu>")
                    .append("<schedule-Fri>1</schedule-Fri>")
                    .append("<schedule-Sat>1</schedule-Sat>")
                    .append("<schedule-Sun>1</schedule-Sun>");

            ServiceRequest request = new ServiceRequest("create-order2", false);
            // Captures the text of the response's status element into returnStatus.
            request.responseElement.getChild("status").setEndTextElementListener(new CatalogListener(returnStatus, 2));
            request.extraXml = extraXml.toString();

            request.sendDefault(service, null);

            // Any other status, including a missing one that leaves the value null, counts as
            // failure; the ResponseException thrown here is caught by the first handler below,
            // logged and rethrown.
            if (!"AddOrder OK".equals(returnStatus.value)) {
                throw new ResponseException(-1, "Failed");
            }
        } catch (ResponseException re) {
            // ResponseException is rethrown so callers can show the message; other failures are
            // logged and reported to the caller as a ResponseException.
            Logger.report(re);
            throw re;
        } catch (Exception e) {
            // Any non-ResponseException failure is logged under the IxnoTor tag and replaced by a
            // generic ResponseException, so callers get the message "Failed" rather than the
            // original exception.
            Logger.Tree logger = Logger.tree;
            logger.tag("IxnoTor");
            logger.d(e);
            throw new ResponseException(-1, "Failed");
        }

        // Runs after success, refreshing the local copy from the server;
        // the returned subscription is discarded.
        SubscriptionRepository.observeSubscriptions().subscribe();
    }

    /**
     * Unlike addOrder, no response status is read, and any exception from the request reaches the
     * caller unwrapped.
     */
    public void deleteOrder(Service service, long id, String cid, boolean includeSupplements, boolean keepSubscription) throws Exception {
        ServiceRequest request = new ServiceRequest("delete-order", false);
        StringBuilder extraXml = new StringBuilder();

        extraXml.append("<item-id>")
                .append(id)
                .append("</item-id>");

        // CID and include-supplements are sent only when supplements are included, and keep-parent
        // only inside that case; otherwise the request carries just the item id.
        if (includeSupplements) {
            extraXml.append(" <CID>").append(cid).append("</CID>");
            extraXml.append(" <include-supplements>1</include-supplements>");

            if (keepSubscription) {
                extraXml.append(" <keep-parent>1</keep-parent>");
            }
        }

        request.extraXml = extraXml.toString();
        request.sendDefault(service, null);
    }
}
