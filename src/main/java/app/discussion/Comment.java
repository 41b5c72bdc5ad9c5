/*
 * Models a discussion comment built either from server JSON or from a queued PostComment action,
 * with each reply linked back to its parent. The JSON constructor accepts PascalCase keys (when
 * "PostId" is present) or camelCase keys (when "postId" is present) and fills the same fields from
 * either. A deleted comment keeps only the deleted flag. Any <img> tags in the text become extra
 * attachments sized from local image files, and the tags are then removed from the text.
 */
package app.discussion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.drm.ArticleImageFiles;
import app.profile.model.Profile;
import app.sync.actions.PostComment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.json.JsonUtils;

public final class Comment {
    /**
     * A lookbehind match that captures what follows <img src=" up to the next double quote,
     * without the prefix itself; for <img src="a.png">, the match is a.png.
     */
    public static final Pattern imageSrcPattern = Pattern.compile("(?<=<img src=\")[^\"]*");
    public ArrayList<Attachment> artifacts;
    public LinkedList<Attachment> attachments;
    /**
     * Set only for comments created from a queued action, where it holds that action's id.
     */
    public Long offlineId;
    public String commentKey;
    public boolean deleted;
    public int hateItVotes;
    public LinkedList<Attachment> imageArtifacts;
    public int likeItVotes;
    public long postTimeStamp;
    public String postId;
    public Comment parent;
    public String parentPostId;
    public int currentVote;
    public ArrayList replies;
    public String rawText;
    public Profile userProfile;
    public long userAccountNumber;

    /**
     * Builds a comment that has not yet been posted from a queued action. The text and parent id
     * come from the payload, defaulting to empty strings. The profile name is the user's display
     * name, or the service's preferred title when no user info exists. postTimeStamp is set to -1
     * instead of a server time.
     */
    public static Comment create(Service service, PostComment postComment) {
        Comment comment = new Comment();
        comment.offlineId = postComment.actionId;
        comment.rawText = JsonUtils.getStringOrDefault(postComment.payload, "text", "");
        comment.parentPostId = JsonUtils.getStringOrDefault(postComment.payload, "parent_comment_id", "");
        UserInfo userInfo = service.userInfo;
        comment.userProfile = new Profile(userInfo != null ? userInfo.displayName : service.getPreferredTitle(), service.category);
        comment.userAccountNumber = service.timestamp;
        comment.postTimeStamp = -1;
        return comment;
    }

    /**
     * Creates the reply list on first use and sets the reply's parent back-pointer; a reply added
     * twice appears twice.
     */
    public final void addReply(Comment comment) {
        if (this.replies == null) {
            this.replies = new ArrayList();
        }
        comment.parent = this;
        this.replies.add(comment);
    }

    /**
     * The list is created lazily, so it stays null for a comment that has no attachments.
     */
    public final void addAttachment(Attachment attachment) {
        if (this.attachments == null) {
            this.attachments = new LinkedList();
        }
        this.attachments.add(attachment);
    }

    public Comment(JsonObject jsonObject) {
        String str = null;
        // The key casing selects the branch: an object that has "PostId" is read only with
        // PascalCase keys.
        if (jsonObject.has("PostId")) {
            // IsDeleted is read and stored first; a deleted comment skips every other field, so
            // the ids, text and votes stay at their defaults.
            if (!(this.deleted = jsonObject.get("IsDeleted").getAsBoolean())) {
                this.postId = jsonObject.get("PostId").getAsString();
                this.parentPostId = jsonObject.get("ParentPostId").getAsString();
                this.rawText = jsonObject.get("RawText").getAsString();
                // A JSON null comment key leaves commentKey null instead of calling getAsString on
                // it.
                if (!jsonObject.get("CommentKey").isJsonNull()) {
                    str = jsonObject.get("CommentKey").getAsString();
                }
                this.commentKey = str;
                this.userAccountNumber = jsonObject.get("UserAccountNumber").getAsLong();
                this.userProfile = new Profile(jsonObject.get("UserProfile"));
                this.postTimeStamp = jsonObject.get("PostTimeStamp").getAsLong();
                this.likeItVotes = jsonObject.get("LikeItVotes").getAsInt();
                this.hateItVotes = jsonObject.get("HateItVotes").getAsInt();
                // A JSON null current vote counts as 0.
                this.currentVote = jsonObject.get("CurrentVote").isJsonNull() ? 0 : jsonObject.get("CurrentVote").getAsInt();
                if (jsonObject.has("Artifacts") && jsonObject.get("Artifacts").isJsonArray()) {
                    JsonArray asJsonArray = jsonObject.get("Artifacts").getAsJsonArray();
                    int size = asJsonArray.size();
                    if (size > 0) {
                        this.artifacts = new ArrayList(size);
                        for (int i = 0; i < size; i++) {
                            Attachment fromJson = Attachment.fromJson(asJsonArray.get(i).getAsJsonObject());
                            this.artifacts.add(fromJson);
                            // VideoAttachment artifacts go to imageArtifacts and every other kind
                            // goes to attachments; all of them also remain in artifacts in server
                            // order.
                            if (fromJson instanceof VideoAttachment) {
                                if (this.imageArtifacts == null) {
                                    this.imageArtifacts = new LinkedList();
                                }
                                this.imageArtifacts.add(fromJson);
                            } else {
                                addAttachment(fromJson);
                            }
                        }
                    }
                }
            }
        } else if (jsonObject.has("postId") && !(this.deleted = jsonObject.get("isDeleted").getAsBoolean())) {
            this.postId = jsonObject.get("postId").getAsString();
            this.parentPostId = jsonObject.get("parentPostId").getAsString();
            this.rawText = jsonObject.get("rawText").getAsString();
            if (!jsonObject.get("commentKey").isJsonNull()) {
                str = jsonObject.get("commentKey").getAsString();
            }
            this.commentKey = str;
            this.userAccountNumber = jsonObject.get("userAccountNumber").getAsLong();
            this.userProfile = new Profile(jsonObject.get("userProfile"));
            this.postTimeStamp = jsonObject.get("postTimeStamp").getAsLong();
            this.likeItVotes = jsonObject.get("likeItVotes").getAsInt();
            this.hateItVotes = jsonObject.get("hateItVotes").getAsInt();
            this.currentVote = jsonObject.get("currentVote").isJsonNull() ? 0 : jsonObject.get("currentVote").getAsInt();
            if (jsonObject.has("artifacts") && jsonObject.get("artifacts").isJsonArray()) {
                JsonArray asJsonArray2 = jsonObject.get("artifacts").getAsJsonArray();
                int size2 = asJsonArray2.size();
                if (size2 > 0) {
                    this.artifacts = new ArrayList(size2);
                    for (int i2 = 0; i2 < size2; i2++) {
                        Attachment fromJson2 = Attachment.fromJson(asJsonArray2.get(i2).getAsJsonObject());
                        this.artifacts.add(fromJson2);
                        if (fromJson2 instanceof VideoAttachment) {
                            if (this.imageArtifacts == null) {
                                this.imageArtifacts = new LinkedList();
                            }
                            this.imageArtifacts.add(fromJson2);
                        } else {
                            addAttachment(fromJson2);
                        }
                    }
                }
            }
        }
        // Inline <img> tags become image attachments and are stripped from the text
        if (!this.deleted && this.rawText.contains("<img")) {
            Matcher matcher = imageSrcPattern.matcher(this.rawText);
            // artifacts is still null when the JSON had no artifact array or an empty one, so it
            // is created here before inline images are added.
            if (this.artifacts == null) {
                this.artifacts = new ArrayList();
            }
            while (matcher.find()) {
                String group = matcher.group();
                Attachment attachment = new Attachment();
                attachment.previewUrl = group;
                // Each image is decoded from its local file to get the preview size; a null bitmap
                // leaves the size unset.
                Bitmap decodeFile = BitmapFactory.decodeFile(ArticleImageFiles.getImageFile(new AttachmentThumbnail(group), 0, false).getAbsolutePath());
                if (decodeFile != null) {
                    attachment.previewWidth = decodeFile.getWidth();
                    attachment.previewHeight = decodeFile.getHeight();
                }
                // Each inline image is added to both artifacts and attachments, after any
                // artifacts the server provided.
                this.artifacts.add(attachment);
                addAttachment(attachment);
            }
            // The lazy pattern removes each tag only up to its first ">", so the surrounding text
            // survives; "Hi <img src="a.png"> there" becomes "Hi  there".
            this.rawText = this.rawText.replaceAll("<img.+?>", "");
        }
    }

    /**
     * Returns "" when no profile is attached.
     */
    public final String getUserDisplayName() {
        Profile profile = this.userProfile;
        return profile != null ? profile.nickname : "";
    }

    /**
     * Used by create; all fields start at their defaults.
     */
    public Comment() {
    }
}
