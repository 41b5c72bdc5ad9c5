/*
 * Turns an article's discussion JSON into a flat list of comments in display order. bind parses
 * each post into a map keyed by post id and attaches a reply to its parent when the parent came
 * earlier in the array. It then flattens the top-level posts depth-first, so each reply follows
 * its parent. countPosts and findPosition both work on this flattened list.
 */
package app.discussion;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.dates.DateFormats;
import app.json.JsonUtils;
import logging.Logger;
import app.profile.model.Profile;

public final class CommentThread {
    public ArrayList<Comment> posts;
    public LinkedHashMap<String, Comment> postsById;
    public String articleId;
    public String articleTitle;
    public String issueId;
    public int hateItVotes;
    public int likeItVotes;
    public int currentArticleVote;
    public int postsCount;
    public Service service;
    public String currentUserName;

    /**
     * Adds the post and then, recursively, its replies in pre-order. For example, A with reply B,
     * where B has reply C, gives A, B, C.
     */
    public final void addPost(Comment post) {
        posts.add(post);
        ArrayList<Comment> list = post.replies;
        boolean hasReplies = false;
        if (list != null && list.size() > 0) {
            hasReplies = true;
        }
        if (hasReplies) {
            Iterator<Comment> it = post.replies.iterator();
            while (it.hasNext()) {
                addPost(it.next());
            }
        }
    }

    public final void bind(Service service, JsonObject json) {
        this.service = service;
        // Accepts either a wrapper holding "comments" or the thread object itself.
        if (json.has("comments")) {
            json = json.get("comments").getAsJsonObject();
        }
        String existingArticleId = articleId;
        SimpleDateFormat dateFormat = DateFormats.defaultFormat;
        // Article id, title and issue id are only filled when empty, so values set before binding
        // are kept. Vote and post counts are always overwritten.
        if (TextUtils.isEmpty(existingArticleId)) {
            articleId = json.get("ArticleId").getAsString();
        }
        if (TextUtils.isEmpty(articleTitle)) {
            articleTitle = json.get("ArticleTitle").getAsString();
        }
        if (TextUtils.isEmpty(issueId)) {
            issueId = JsonUtils.optString(json, "IssueId", null);
        }
        likeItVotes = json.get("LikeItVotes").getAsInt();
        hateItVotes = json.get("HateItVotes").getAsInt();
        // A JSON null vote counts as 0.
        currentArticleVote = json.get("CurrentArticleVote").isJsonNull() ? 0 : json.get("CurrentArticleVote").getAsInt();
        postsCount = json.get("PostsCount").getAsInt();
        JsonArray jsonArray = json.get("Posts").getAsJsonArray();
        // A LinkedHashMap keeps server order. A duplicate postId replaces the value but keeps the
        // first key's position.
        postsById = new LinkedHashMap<String,Comment>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); ++i) {
            JsonObject jObject = jsonArray.get(i).getAsJsonObject();
            try {
                Comment comment = new Comment(jObject);
                postsById.put(comment.postId, comment);
                String parentPostId = comment.parentPostId;
                // An empty parent id or "0" marks a top-level post.
                boolean replyHasParent = !TextUtils.isEmpty(parentPostId) && !"0".equals(parentPostId);
                // A reply whose parent is missing, or appears later in the array, is not nested.
                // It is flattened as its own entry instead.
                if (replyHasParent && postsById.containsKey(parentPostId)) {
                    postsById.get(parentPostId).addReply(comment);
                }
                // The first comment whose userAccountNumber equals service.timestamp sets
                // currentUserName to its profile's photoUrl, or to an empty string when it has no
                // profile.
                if (currentUserName == null && service.timestamp == comment.userAccountNumber) {
                    Profile profile = comment.userProfile;
                    currentUserName = profile != null ? profile.photoUrl : "";
                }
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
        posts = new ArrayList<Comment>(postsById.size());
        for (Comment post : postsById.values()) {
            // Replies already added under their parent are skipped, so each post appears once.
            // contains is linear, so this loop grows quadratically with post count.
            if (!this.posts.contains(post)) {
                this.addPost(post);
            }
        }
    }

    public final int countPosts() {
        int n = posts.size();
        return n;
    }

    /**
     * Returns the index in the flattened list, or -1 for a null or unknown id.
     */
    public final int findPosition(String postId) {
        for (int i = 0; i < posts.size(); i++) {
            if (postId != null && postId.equals(posts.get(i).postId)) {
                return i;
            }
        }
        return -1;
    }
}
