/*
 * Issue-related server calls and an attribute parser. getIssueInfo and getPagesMetadata return
 * REST Singles of raw JSON. deleteMessages sends a ServiceRequest with one message element per id.
 * parseIssueAttributes copies issue attributes from a SAX element into the IssueDateInfo held by a
 * Holder.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.connection.Holder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

import logging.Logger;
import io.reactivex.Single;

public final class IssueApi {

    public static Single<JsonElement> getIssueInfo(Service service, String cid) {
        RestRequest r = new RestRequest(service, "IssueInfo/GetIssueInfo/");
        r.addQueryParameter("issue",cid);
        return r.get();
    }

    public static Single<JsonElement> getPagesMetadata(Service service, String issueId, int...pages) {
        StringBuilder list = new StringBuilder();
        boolean isFirst = true;
        // Commas go only between pages, so 3, 4 and 7 become "3,4,7", and no pages gives an empty
        // string.
        for (int page : pages) {
            if(isFirst) {
                isFirst = false;
            }else{
                list.append(",");
            }
            list.append(page);
        }

        RestRequest request = new RestRequest(service, "pagesmetadata");
        request.addQueryParameter("issue", issueId);
        request.addQueryParameter("pagenumbers", list.toString());
        return request.get();
    }

    public static void deleteMessages(Service service, List<Long> messages) throws Exception{
        // Nothing is sent for a null or empty list; a null element would throw
        // NullPointerException when it is unboxed to long.
        if (messages == null || messages.size() == 0) return;
        StringBuilder xml = new StringBuilder();
        for (long messageId : messages) {
            xml.append("<message id='").append(messageId).append("'/>");
        }
        ServiceRequest request = new ServiceRequest("delete-messages", false);
        request.extraXml = xml.toString();
        request.sendDefault(service, null);
    }

    /**
     * Makes a new formatter on each call, since SimpleDateFormat keeps mutable state and is not
     * thread-safe.
     */
    public static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static void parseIssueAttributes(Holder<IssueDateInfo> issueHolder, Attributes attributes) {
        // expunge-id wins over expunge-version when both are present; with neither, the existing
        // expungeVersion stays.
        if (attributes.getIndex("expunge-id") != -1) {
            issueHolder.value.expungeVersion = attributes.getValue("expunge-id");
        } else if (attributes.getIndex("expunge-version") != -1) {
            issueHolder.value.expungeVersion = attributes.getValue("expunge-version");
        }

        try {
            // getValue returns null for an absent attribute, which leaves issueVersion unchanged;
            // a non-numeric value is logged and also leaves it unchanged.
            String issueVersionString = attributes.getValue("issue-version");
            if (issueVersionString != null) {
                issueHolder.value.issueVersion = Integer.parseInt(issueVersionString);
            }
        } catch(NumberFormatException ex) {
            Logger.log(ex);
        }

        // catalogId is overwritten only when the element carries a cid attribute.
        if (attributes.getIndex("cid") != -1) {
            issueHolder.value.catalogId = attributes.getValue("cid");
        }
    }
}
