/*
 * Reads a user's activity on an article from JSON. When the user has a post, only their first post
 * is kept. Otherwise bookmarks, or failing that a vote flag, are read, along with the first post
 * by another user. The nested CommentList gathers label names from the bookmarks and the bookmarks
 * that carry a comment.
 */
package app.discussion;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;

public final class PostInfo {
    public boolean hasVote;
    public Comment userPost;
    public CommentList bookmarks;
    public Comment otherUserPost;

    public PostInfo() {
    }

    public PostInfo(JsonElement element) {
        JsonObject object = element.getAsJsonObject();
        JsonElement userpostsElement = object.get("UserPosts");
        JsonElement bookmarksElement = object.get("Bookmarks");
        JsonElement votesElement = object.get("Votes");
        JsonElement otherPostsElement = object.get("OtherUserPosts");

        // When the user has a post, bookmarks, votes and other users' posts are all left unread.
        if (userpostsElement != null && !userpostsElement.isJsonNull() && userpostsElement.getAsJsonArray().size() > 0) {
            userPost = new Comment(userpostsElement.getAsJsonArray().get(0).getAsJsonObject());
        } else {
            // Bookmarks take precedence, so hasVote is set only when there are no bookmarks.
            if (bookmarksElement != null && !bookmarksElement.isJsonNull() && bookmarksElement.getAsJsonArray().size() > 0) {
                bookmarks = new CommentList(bookmarksElement);
            } else if (votesElement != null && !votesElement.isJsonNull() && votesElement.getAsJsonArray().size() > 0) {
                hasVote = true;
            }

            // Another user's post is read only when the user has no post of their own.
            if (otherPostsElement != null && !otherPostsElement.isJsonNull() && otherPostsElement.getAsJsonArray().size() > 0) {
                otherUserPost = new Comment(otherPostsElement.getAsJsonArray().get(0).getAsJsonObject());
            }
        }
    }


    /**
     * This is an inner class, so it needs an enclosing PostInfo instance.
     */
    public final class CommentList {

        public ArrayList comments;
        public HashSet labels;

        public CommentList(JsonElement element) {
            // The lists are created only for an array, and the loop below also requires an array.
            if (element.isJsonArray()) {
                comments = new ArrayList<>();
                labels = new HashSet<>();
            }

            for (JsonElement jsonElement : element.getAsJsonArray()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                JsonElement labelsElement = jsonObject.get("Labels");

                // Label names from every entry merge into one set, and repeated names collapse.
                if (labelsElement != null && labelsElement.isJsonArray()) {
                    for (JsonElement element2 : labelsElement.getAsJsonArray()) {
                        labels.add(element2.getAsJsonObject().get("Name").getAsString());
                    }
                }

                // An entry with a null Comment still adds its labels but no comment. The Comment
                // key must exist, because get returns null and the call would then throw.
                if (!jsonObject.get("Comment").isJsonNull()) {
                    comments.add(new UserComment(jsonObject));
                }
            }
        }


        public final class UserComment {

            public String nickname;
            public String photoUrl;
            public String comment;

            /**
             * Nickname, photo URL and comment text are all read from the UserProfile object, and
             * each of those keys must be present.
             */
            public UserComment(JsonObject jsonObject) {
                JsonElement userProfileElement = jsonObject.get("UserProfile");
                JsonObject userProfileObject = userProfileElement.getAsJsonObject();
                nickname = userProfileObject.get("Nickname").getAsString();
                photoUrl = userProfileObject.get("PhotoUrl").getAsString();
                comment = userProfileObject.get("Comment").getAsString();
            }
        }
    }
}
