/*
 * Turns an ad-block entry from the feed JSON into a main newspaper issue plus its back issues. The
 * constructor requires data.adBlockType to be 1 and data.issue to be a non-empty string. It
 * converts each issue string through createIssue and throws a RuntimeException when the main issue
 * cannot be built. The row is keyed by token, identified by the JSON id, and uses view type 9.
 */
package app.feed2;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.Newspaper;
import app.issue2.Issue;
import app.json.JsonUtils;
import logging.Logger;

import java.util.ArrayList;

public final class AdBlockItem
    implements FeedItem
{
    public Newspaper adBlockIssue;
    public String token;
    public long issueId;
    public ArrayList backIssues;

    public AdBlockItem(JsonObject json)
    {
        backIssues = new ArrayList();
        // The id is read before the type checks, so a missing id fails first: Gson's get returns
        // null for an absent key, which causes a NullPointerException.
        issueId = json.get("id").getAsLong();
        token = JsonUtils.getString(json, "token");
        JsonObject data = JsonUtils.getJsonObject(json, "data");
        if (JsonUtils.getInt(data, "adBlockType", 0) != 1) {
            throw new RuntimeException("Not supported adblock block");
        }
        String issueStr = JsonUtils.getString(data, "issue");
        if (TextUtils.isEmpty(issueStr)) {
            throw new RuntimeException("Invalid adblock data");
        }
        adBlockIssue = createIssue(new Issue(issueStr, ""));
        if (adBlockIssue == null) {
            throw new RuntimeException("Invalid adblock data");
        } else {
            // After a successful build the main issue sits at index 0, and the back issues follow
            // in JSON order.
            backIssues.add(adBlockIssue);
            if (data.has("backIssues")) {

                // Any throw inside the loop is logged and ends the loop, and issues already added
                // stay in the list.
                try {
                    JsonArray backIssuesJson = data.getAsJsonArray("backIssues");
                    if (backIssuesJson != null && !backIssuesJson.isJsonNull()) {

                        for (int i = 0; i < backIssuesJson.size(); i++) {
                            issueStr = backIssuesJson.get(i).getAsString();
                            Newspaper backIssue = createIssue(new Issue(issueStr, ""));
                            // Entries that createIssue rejects are skipped without logging.
                            if (backIssue != null)
                                backIssues.add(backIssue);

                        }
                    }
                } catch (Throwable e) {
                    Logger.logError(e);
                }
                return;
            } else {

                return;
            }

        }
    }

    /**
     * Returns null when the issue has no date or no service is available. Otherwise it returns a
     * Newspaper holding issue.year as cid, the service's id and the issue date.
     */
    public static Newspaper createIssue(Issue issue)
    {
        Newspaper newspaper = null;
        if (issue.date != null) {
            Service service = androidx.recyclerview.widget.g_2.a();
            if (service == null)
                return null;
            else {
                newspaper = new Newspaper();
                newspaper.cid = issue.year;
                newspaper.serviceId = service.serviceId;
                newspaper.issueDate = issue.date;
            }
        }
        return newspaper;
    }

    @Override
    public final int getViewType()
    {
        return 9;
    }

    @Override
    public final String getKey()
    {
        return token;
    }

    @Override
    public final long getItemId()
    {
        return issueId;
    }
}
