/*
 * Loads and changes article comment threads. Online, getCommentsThread and voteForPost call the
 * articlecomments REST endpoints. Offline, getCommentsThread rebuilds a thread from queued type-4
 * comment actions. The sibling tasks (CommentPostTask, CommentThreadFunction,
 * CommentThreadAddTask) use this loader's serviceManager to queue new comments and then add them
 * to the same CommentThread in memory.
 */
package app.offline;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.api.ReportReasons;
import app.collections2.CommentThreadAdapter;
import app.flow.ReactiveHandler;
import com.google.gson.JsonElement;
import app.connection.NetworkUtils;
import app.connection.ServiceRepository;
import app.discussion.Comment;
import app.discussion.CommentThread;
import app.issue2.Article;
import app.json.JsonUtils;
import timber.log.Timber;
import app.catalog.ServiceCallback;
import app.newspapers.query.DatabaseQuery;
import app.seldefen.OfflineActionDbAdapter;
import app.sync.actions.PostComment;
import jp.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public final class ArticleCommentsLoader {
    /**
     * Supplies the default service when CommentPostTask queues or updates a comment action.
     */
    public final ServiceRepository serviceManager;

    public ArticleCommentsLoader(ServiceRepository serviceManager) {
        Intrinsics.f(serviceManager, "serviceManager");
        this.serviceManager = serviceManager;
    }

    /**
     * The connectivity check runs once, when this method is called, so the returned Single stays
     * either a network call or an offline rebuild even if connectivity changes before
     * subscription.
     */
    public final Single<CommentThread> getCommentsThread(Service service, Article article) {
        Intrinsics.f(article, "article");
        Single single;
        if (NetworkUtils.isConnected()) {
            String articleId = article.getRootDisplayName();
            SparseArray<String> reasons = ReportReasons.reasons;
            RestRequest restRequest = new RestRequest(service, "articlecomments/GetArticleThread");
            restRequest.addQueryParameter("articleid", articleId);
            restRequest.addQueryParameter("useContentProxy", "true");
            // The GET response is mapped into the thread through ServiceCallback, built with this
            // service and the mode value 3.
            single = restRequest.get().map(new ServiceCallback(service, 3));
        } else {
            // offline: rebuild the thread from the queued comment actions
            CommentThread commentThread = new CommentThread();
            commentThread.service = service;
            commentThread.posts = new ArrayList<>();
            commentThread.postsById = new LinkedHashMap<>();
            commentThread.articleId = article.getRootDisplayName();
            // getLeadBlock(true) is called twice; when it returns null, the title falls back to an
            // empty string.
            commentThread.articleTitle = article.getLeadBlock(true) != null ? article.getLeadBlock(true).text : "";
            commentThread.issueId = article.issue.getId2();
            String articleId = commentThread.articleId;
            // Selects queued actions for this service that have action_type 4 and are attached to
            // this article id; all three values are bound as arguments, not formatted into the
            // SQL.
            Cursor cursor = DatabaseQuery.query(String.format("select * from %s where %s=? and %s=? and %s=?", "offline_actions",
                    "service_id", "action_type", "action_on_item"),
                    new String[]{String.valueOf(service.serviceId), String.valueOf(4), articleId});
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // The type code 4 passed here matches the action_type filter in the query,
                        // so each row is rebuilt as a PostComment.
                        PostComment postComment = (PostComment) OfflineActionDbAdapter.createAction(4, cursor);
                        Comment comment = Comment.create(service, postComment);
                        // Keys are offline ids as strings, and LinkedHashMap keeps them in cursor
                        // order, which is the order used later to rebuild posts.
                        commentThread.postsById.put(String.valueOf(comment.offlineId), comment);
                        // When the payload has no parent id, the default -1 gives the key "-1". A
                        // reply is attached only if its parent's key was put into postsById by an
                        // earlier row, so a reply read before its parent is not linked.
                        String parentId = String.valueOf((long) JsonUtils.getInt(postComment.payload, "offline_parent_comment_id", -1));
                        if (!TextUtils.isEmpty(parentId) && !"0".equals(parentId) && commentThread.postsById.containsKey(parentId)) {
                            commentThread.postsById.get(parentId).addReply(comment);
                        }
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        Timber.e(closeError);
                    }
                    throw e;
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            // The count includes replies, because postsById holds every queued comment, not only
            // top-level ones.
            commentThread.postsCount = commentThread.postsById.size();
            commentThread.posts = new ArrayList<>(commentThread.postsById.size());
            for (Comment comment : commentThread.postsById.values()) {
                // The contains check skips comments that are already in posts, so none of them is
                // added twice.
                if (!commentThread.posts.contains(comment)) {
                    commentThread.addPost(comment);
                }
            }
            // The database reads above have already run on the calling thread; the Single only
            // carries the finished thread.
            single = Single.just(commentThread).subscribeOn(Schedulers.io());
        }
        return single;
    }

    public final Single<int[]> voteForPost(Service service, String issueId, CommentThreadAdapter.VoteAction info) {
        RestRequest request = new RestRequest(service, "articlecomments/VoteForPost");
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        // Locale.US keeps the %d vote in ASCII digits. For example, issueId "A", postId "7" and
        // vote 1 give "issueId=A&postId=7&vote=1".
        request.body = String.format(Locale.US, "issueId=%s&postId=%s&vote=%d", issueId, info.comment.postId, info.vote);
        // The response is mapped through ReactiveHandler, built with the VoteAction and the mode
        // value 10.
        return request.post().map(new ReactiveHandler(info, 10));
    }

    public final Single<JsonElement> checkAccessForEmailSharing(Service service, String articleId, String commentKey, long userAccountNumber) {
        RestRequest request = new RestRequest(service, "articlecomments/CheckAccessForEmailSharing");
        request.addQueryParameter("articleId", articleId);
        request.addQueryParameter("commentKey", commentKey);
        request.addQueryParameter("userAccountNumber", String.valueOf(userAccountNumber));
        // Returns the raw JSON response without mapping it.
        return request.get();
    }
}
