/*
 * Sends an article vote as a GET to social/vote and parses the reply into an int array. On success
 * it hands the array to an ActionDispatcher bound to the article id.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.callbacks.ActionDispatcher;
import io.reactivex.Single;

public final class VoteApi {

    public static Single<int[]> vote(final Service service, final String articleId, final int vote) {
        final RestRequest rs = new RestRequest(service, "social/vote");
        rs.addQueryParameter("id", articleId);
        rs.addQueryParameter("vote", String.valueOf(vote));
        return rs.get().map(app.catalog.ResponseMapper.parseVotes).doOnSuccess(new ActionDispatcher(articleId, 13));
    }
}
