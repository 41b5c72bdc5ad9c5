/*
 * Asks the server for ad bag entries covering a list of issues. fetchAdBag builds an XML fragment
 * from screenSizeParam plus one item element per issue, and attaches it to a get-ad-plastic-bag
 * ServiceRequest. It registers an ElementHandler of type 0, so each item element in the response
 * becomes a NewsstandEntry in the returned list.
 */
package app.api;

import android.util.Pair;

import app.download2.Issue;
import app.ads.NewsstandEntry;
import app.reader.views.WindowUtils;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives the list for ad bag.
 */
public final class AdBagFetcher {

    /**
     * Sends the request to the server and converts the response into the list.
     *
     * @return Parsed list.
     */
    public static List<NewsstandEntry> fetchAdBag(Service service, List<Issue> issues) throws Exception {
        ServiceRequest request = new ServiceRequest("get-ad-plastic-bag", false);
        ArrayList<NewsstandEntry> adBag = new ArrayList<>();
        StringBuilder xml = new StringBuilder();
        xml.append(screenSizeParam());
        for (Issue issue : issues) {
            Date issueDate = issue.getIssueDate();
            Object[] objs = new Object[] { issue.getCid(),
                    new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(issueDate) };
            xml.append(String.format("<item cid=\"%1$s\" date=\"%2$s\"/>", objs));
        }
        request.extraXml = xml.toString();
        // The listener is registered before sendDefault so the response parse can append to adBag,
        // which is returned afterwards.
        request.responseElement.getChild("item").setStartElementListener(
                new ElementHandler(adBag, 0));
        request.sendDefault(service, null);
        return adBag;
    }

    public static String screenSizeParam() {
        Pair screenSize = WindowUtils.getScreenSize();
        // Width and height come from WindowUtils.getScreenSize as the pair's first and second
        // values, and scale is always sent as 1.
        return String.format("<screenSize width=\"%1$s\" height=\"%2$s\" scale=\"1\"/>",
                screenSize.first, screenSize.second);
    }
}
