/*
 * Works as a Function with three modes chosen by kind, each using the stored service. Kind 0 turns
 * a Profile into a Single of that user's collections, mapped by EventDispatcher. Kind 1 binds a
 * JSON object into a new CommentThread. Any other kind loads issue info for the issue id in the
 * item's JSON.
 */
package app.api;

import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import app.discussion.CommentThread;
import app.dispatch.EventDispatcher;
import app.article.view.ArticleBookmarkViewHolder;
import app.profile.model.Profile;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.Single;

public final class ResponseMapper3 implements Function {
    public final Service service;
    public final int kind;

    public ResponseMapper3(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object apply(Object item) {
        switch (kind) {
            case 0:
                Service profileService = this.service;
                Profile profileInfo = (Profile)item;

                Single collections = CollectionApi.fetchUserCollections(profileService, profileInfo.profileId);
                // Returns a Single that has not been subscribed yet, not a finished value.
                return new SingleMap<>(collections, new EventDispatcher(profileInfo, 3));
            case 1:

                Service service = this.service;
                JsonElement jsonElement = (JsonElement) item;

                SparseArray<String> sections = ReportReasons.reasons;
                CommentThread thread = new CommentThread();
                thread.bind(service, jsonElement.getAsJsonObject());

                return thread;
            default:

                Service issueService = this.service;
                JsonElement jsonElement1 = (JsonElement)item;

                ArticleBookmarkViewHolder.ArticleBookmarkFactory factory = ArticleBookmarkViewHolder.FACTORY;
                // Throws if the item is not an object or lacks issue. For example, {"issue":"abc"}
                // requests issue abc.
                return IssueApi.getIssueInfo(issueService, jsonElement1.getAsJsonObject().get("issue").getAsString());
        }
    }
}
