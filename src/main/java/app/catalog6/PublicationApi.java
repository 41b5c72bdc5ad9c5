/*
 * Builds the paged publication search request for the catalog/publications endpoint and turns
 * issue JSON into Issue objects. search sets the query, the offset, the page size from
 * SearchConfig and an orderBy clause picked from SortOrder. It then maps the response Single
 * through a MultiplexFunction built with this instance and selector 3. parseIssue returns null
 * instead of throwing, so its callers must check the result.
 */
package app.catalog6;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.internal.operators.single.SingleMap;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import app.callbacks.MultiplexFunction;

import io.reactivex.Single;

import app.catalog5.Issue;
import app.catalog5.Publication;

import logging.Logger;

public final class PublicationApi {

    /**
     * Shared by the callers that format issue keys; parseIssue, which runs off the main thread,
     * parses with its own instance, as SimpleDateFormat is not thread-safe.
     */
    public static final SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    public final SearchConfig config;
    public static final Companion Companion = new Companion();

    /**
     * Reads issueDate, id and cid in that order. A missing field or a bad value throws inside the
     * try, gets logged, and the method returns null. The quoted 'Z' is matched as plain text, so
     * the time is read in the formatter's default time zone, not as UTC.
     */
    public final Issue parseIssue(JsonObject json) {
        Object issue = null;

        try {
            Date issueDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).parse(json.get("issueDate").getAsString());
            int issueId = json.get("id").getAsInt();
            String cid = json.get("cid").getAsString();
            Intrinsics.checkNotNullExpressionValue(cid, "cid.asString");
            // If the parser yields no date, the current time is used.
            if (issueDate == null) {
                issueDate = new Date();
            }

            issue = new Issue(issueId, cid, issueDate);
        } catch (Exception e) {
            Logger.tree.logException(e);
        }

        return (Issue)issue;
    }

    /**
     * start is a row offset, not a page number. With pageSize 20, start 40 sends
     * offset=40&limit=20, which is the third page. The orderBy value is the sort clause sent to
     * the server for the chosen order.
     */
    public final Single<List<Publication>> search(Service service, String query, int start, SortOrder sorting) {
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(sorting, "sorting");
        RestRequest restRequest = new RestRequest(service, "catalog/publications");
        restRequest.addQueryParameter("q", query);
        restRequest.addQueryParameter("offset", String.valueOf(start));
        restRequest.addQueryParameter("limit", String.valueOf(this.config.pageSize));
        String orderBy;
        switch (sorting) {
            case Relevance:
                orderBy = "searchrank desc";
                break;
            case Alphabet:
                orderBy = "name asc";
                break;
            case PublishingDate:
                orderBy = "latestIssueDate desc";
                break;
            // Reached only when a SortOrder constant has no matching case; a null sorting is
            // already rejected above.
            default:
                throw new NoWhenBranchMatchedException();
        }

        restRequest.addQueryParameter("orderBy", orderBy);
        Single single = restRequest.get();
        MultiplexFunction parser = new MultiplexFunction(this, 3);
        return (Single)(new SingleMap(single, parser));
    }
    public PublicationApi(SearchConfig config) {
       this.config = config;
    }

    public static final class Companion {}

    public enum SortOrder {
        Relevance,
        Alphabet,
        PublishingDate
    }
}
