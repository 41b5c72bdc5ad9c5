/*
 * Turns a JSON article from either of two schemas into an Article. parseArticle picks the schema
 * by whether the object has a capitalised "Id" key. The first branch reads capitalised keys with
 * direct get calls. The second branch reads lower-case keys through JsonUtils helpers with
 * defaults. Both branches then call parseTags, parseLinks and parseRestrictions, which share one
 * pattern: each builds a list or flag from a sub-key and writes it onto the article passed in.
 */
package app.article.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile;
import com.evsanor.pressreader.android.core.layout.ArticleSource;

import app.discussion.Comment;
import app.issue2.Article;
import app.issue2.ArticleImage;
import app.issue2.EmptyArticle;
import app.issue2.FeedItem;
import app.issue2.ImageInfo;
import app.issue2.Issue;
import app.issue2.IssuePage;
import app.issue2.LinkRelation;
import app.issue2.RelatedLink;
import app.issue2.Tag;
import app.issue2.TextContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.json.JsonUtils;

public final class ArticleParser {
    /**
     * Always replaces article.relatedLinks with a new list, which is empty when the key is missing
     * or when no element is a JSON object. Elements that are not objects are skipped.
     */
    public static void parseLinks(final JsonObject jsonObject, final String jsonKey,
                                  final Article article) {
        final ArrayList<RelatedLink> links = new ArrayList<>();
        final JsonArray jsonLinks = JsonUtils.getArray(jsonObject, jsonKey);
        if (jsonLinks != null) {
            for (final JsonElement jsonLink : jsonLinks) {
                if (!jsonLink.isJsonObject()) {
                    continue;
                }

                // The relation starts as Unknown and becomes Continuation only on an exact match
                // with that value. Any other rel string, or a missing one, stays Unknown.
                LinkRelation linkRel = LinkRelation.Unknown;
                final JsonObject link = jsonLink.getAsJsonObject();
                final String rel = JsonUtils.getFromKeys(link, LinkRelation.Unknown.name(), "Rel", "rel");
                if (Intrinsics.areEqual(rel, LinkRelation.Continuation.getValue())) {
                    linkRel = LinkRelation.Continuation;
                }

                // For each field the capitalised key is tried before the lower-case one. A missing
                // href falls back to the empty string, while text, type and title fall back to
                // null.
                final String href = JsonUtils.getFromKeys(link, "", "Href", "href");
                final String text = JsonUtils.getFromKeys(link, null, "Text", "text");
                final String value = JsonUtils.getFromKeys(link, null, "Type", "type");
                final String title = JsonUtils.getFromKeys(link, null, "Title", "title");
                final RelatedLink relatedLink =
                        new RelatedLink(href, text, linkRel, value, title);
                links.add(relatedLink);
            }
        }
        article.relatedLinks = links;
    }

    /**
     * Expects CommentsDisabled or commentsDisabled to be present; when both are missing, get
     * returns null and the isJsonNull call fails.
     */
    public static void parseRestrictions(final JsonObject json, final Article article) {
        // CommentsDisabled takes precedence when both keys exist. A JSON null value leaves the
        // article's current flag unchanged.
        final JsonElement commentsDisabledJson = json.has("CommentsDisabled")
                ? json.get("CommentsDisabled") : json.get("commentsDisabled");
        if (!commentsDisabledJson.isJsonNull()) {
            article.accessState.commentsDisabled = commentsDisabledJson.getAsBoolean();
        }
    }

    /**
     * Always replaces article.hyperlinks with a new list of Tag objects built from the array under
     * jsonKey. It is empty when the key is missing.
     */
    public static void parseTags(final JsonObject json, final String jsonKey,
                                 final Article article) {
        final ArrayList<Tag> items = new ArrayList<>();
        final JsonArray tagsJson = JsonUtils.getArray(json, jsonKey);
        if (tagsJson != null) {
            for (final JsonElement tagJson : tagsJson) {
                if (tagJson.isJsonObject()) {
                    final JsonObject tagObject = tagJson.getAsJsonObject();
                    final int id = JsonUtils.getIntFromKeys(tagObject, 0, new String[]{"id", "Id"});
                    final String displayName =
                            JsonUtils.getFromKeys(tagObject, null, new String[]{"displayName", "DisplayName"});
                    final String[] weightKeys = {"weight", "Weight"};
                    // the first non-zero weight wins
                    double weight = 0.0;
                    for (final String weightKey : weightKeys) {
                        final JsonElement weightJson = JsonUtils.getElement(tagObject, weightKey);
                        // A missing key counts as 0.0. For example, weight=0 and Weight=2.5 gives
                        // 2.5, while weight=1.5 stops the loop before Weight is read.
                        weight = weightJson != null ? weightJson.getAsDouble() : 0.0;
                        if (weight != 0.0) {
                            break;
                        }
                    }
                    // A tag is dropped when its id is 0 or missing, or when it has no display
                    // name.
                    if (id != 0 && displayName != null) {
                        items.add(new Tag(id, displayName, weight));
                    }
                }
            }
        }
        article.hyperlinks = items;
    }

    /**
     * The capitalised schema treats Blocks, Rate, HateItVotes, LikeItVotes, CurrentUserVote,
     * PostsCount and SimilarsCount as required, and reads its other keys only when present. The
     * lower-case schema defaults most missing values.
     */
    public static Article parseArticle(final JsonObject jsonObj) {
        final Article article;

        final boolean articleView = jsonObj.has("Id");
        if (articleView) {
            article = new Article();
            // Id is stored in body and ArticleId in displayName. Both must be present and
            // non-null.
            article.body = jsonObj.get("Id").getAsString();
            article.displayName = jsonObj.get("ArticleId").getAsString();

            if (jsonObj.has("ArticleType")) {
                final int type = jsonObj.get("ArticleType").getAsInt();
                // Only ArticleType 1 marks a preview. When the key is missing, isPreview keeps its
                // default.
                article.isPreview = type == 1;
            }

            JsonElement obj = jsonObj.get("Title");
            if (obj != null && !obj.isJsonNull()) {
                article.leadBlock = new TextContent(obj);
            }

            obj = jsonObj.get("Byline");
            if (obj != null && !obj.isJsonNull()) {
                article.summaryBlock = new TextContent(obj);
            }

            obj = jsonObj.get("Uid");
            if (obj != null && !obj.isJsonNull()) {
                article.subtitle = obj.getAsString();
            }

            obj = jsonObj.get("Issue");
            if (obj != null && !obj.isJsonNull()) {
                article.issue = Issue.fromJson(obj.getAsJsonObject());
            }

            article.textBlocks = new ArrayList<>();
            obj = jsonObj.get("Blocks");
            // Blocks must be a JSON array. Any other JSON value stops parsing with a
            // RuntimeException.
            if (obj.isJsonArray()) {
                for (final JsonElement text : obj.getAsJsonArray()) {
                    final TextContent textContent = new TextContent(text);
                    article.textBlocks.add(textContent);
                }
            } else {
                throw new RuntimeException("Article without text not supported!");
            }

            obj = jsonObj.get("Videos");
            if (obj != null && obj.isJsonArray()) {
                final JsonArray videos = obj.getAsJsonArray();
                // Each video adds an ImageInfo to tags and an EmptyArticle wrapping that same
                // ImageInfo to authors. The two lists stay the same length and aligned by index.
                article.tags = new ArrayList<>(videos.size());
                article.authors = new ArrayList<>(videos.size());
                for (final JsonElement video : videos) {
                    final ImageInfo videoInfo = new ImageInfo(video.getAsJsonObject());
                    article.tags.add(videoInfo);
                    article.authors.add(new EmptyArticle(videoInfo));
                }
            }

            obj = jsonObj.get("Images");
            if (obj != null && obj.isJsonArray()) {
                for (final JsonElement image : obj.getAsJsonArray()) {
                    final ArticleImage ip =
                            ArticleImage.ArticleParser.parse(image.getAsJsonObject());
                    // Each parsed image keeps a back-reference to this article in its issue field.
                    ip.issue = article;
                    article.images.add(ip);
                }
            }

            obj = jsonObj.get("Subtitle");
            if (obj != null && !obj.isJsonNull()) {
                article.headlineBlock = new TextContent(obj);
            }

            obj = jsonObj.get("Annotation");
            if (obj != null && !obj.isJsonNull()) {
                article.caption = new TextContent(obj);
            }

            obj = jsonObj.get("Related");
            if (obj != null && !obj.isJsonNull() && obj.isJsonArray()) {
                final JsonArray relatedJson = obj.getAsJsonArray();
                // An empty Related array leaves feedItems and mediaList untouched. Otherwise
                // mediaList is created empty next to feedItems.
                if (relatedJson.size() > 0) {
                    article.feedItems = new ArrayList<>();
                    article.mediaList = new ArrayList<>();

                    for (int i = 0; i < relatedJson.size(); i++) {
                        final JsonObject json = relatedJson.get(i).getAsJsonObject();
                        final FeedItem item = new FeedItem(json);
                        article.feedItems.add(item);
                    }
                }
            }

            obj = jsonObj.get("SocialInfo");
            if (obj != null && obj.isJsonObject()) {
                obj = obj.getAsJsonObject().get("Bookmarks");
                if (obj != null && obj.isJsonArray()) {
                    final JsonArray bookmarks = obj.getAsJsonArray();
                    // Only the Name of each bookmark's first label is kept. Bookmarks with no
                    // Labels array, or an empty one, add nothing, and the set drops repeated
                    // names.
                    article.sectionIds = new HashSet<>(bookmarks.size());
                    for (int i = 0; i < bookmarks.size(); i++) {
                        final JsonObject bookmark = bookmarks.get(i).getAsJsonObject();
                        obj = bookmark.get("Labels");
                        if (obj != null && obj.isJsonArray()) {
                            final JsonArray labels = obj.getAsJsonArray();
                            if (labels.size() > 0) {
                                final JsonObject firstLabel = labels.get(0).getAsJsonObject();
                                article.sectionIds.add(firstLabel.get("Name").getAsString());
                            }
                        }
                    }
                }
            }

            // These counters have no presence check, so each key must exist with a numeric value.
            // HateItVotes goes to positionIndex, LikeItVotes to sectionNumber and CurrentUserVote
            // to pageNumber.
            article.score = jsonObj.get("Rate").getAsDouble();
            article.positionIndex = jsonObj.get("HateItVotes").getAsInt();
            article.sectionNumber = jsonObj.get("LikeItVotes").getAsInt();
            article.pageNumber = jsonObj.get("CurrentUserVote").getAsInt();
            article.commentCount = jsonObj.get("PostsCount").getAsInt();
            if (jsonObj.has("BookmarkId") && !jsonObj.get("BookmarkId").isJsonNull()) {
                article.legacyText = jsonObj.get("BookmarkId").getAsString();
            }

            obj = jsonObj.get("PageName");
            if (obj != null && !obj.isJsonNull()) {
                // The page record is created only when PageName is present. Page is preferred over
                // PageNumber and Section over SectionName, and fields with neither key keep their
                // defaults.
                article.fallbackPublication = new IssuePage();
                article.fallbackPublication.displayNumber = obj.getAsString();

                if (jsonObj.has("Page")) {
                    article.fallbackPublication.pageIndex = jsonObj.get("Page").getAsInt();
                } else if (jsonObj.has("PageNumber")) {
                    article.fallbackPublication.pageIndex = jsonObj.get("PageNumber").getAsInt();
                }

                if (jsonObj.has("Section")) {
                    article.fallbackPublication.sectionName = jsonObj.get("Section").getAsString();
                } else if (jsonObj.has("SectionName")) {
                    article.fallbackPublication.sectionName = jsonObj.get("SectionName").getAsString();
                }
            }

            //Continued article
            if (jsonObj.has("ContinuedFromPage") && jsonObj.get("ContinuedFromPage").getAsInt() > 0) {
                article.continuedFromPage = new IssuePage();
                // When ContinuedFromPage is positive, ContinuedFromPageName must also be present,
                // because it is read without a check.
                article.continuedFromPage.pageIndex = jsonObj.get("ContinuedFromPage").getAsInt();
                article.continuedFromPage.displayNumber = jsonObj.get("ContinuedFromPageName").getAsString();
            }

            if (jsonObj.has("Language") && jsonObj.get("Language").isJsonPrimitive()) {
                article.language = jsonObj.get("Language").getAsString();
                // languageCode first copies Language, then OriginalLanguage overrides it. For
                // example, Language "fr" with OriginalLanguage "en" gives language "fr" and
                // languageCode "en".
                article.languageCode = article.language;
            }
            if (jsonObj.has("OriginalLanguage") && jsonObj.get("OriginalLanguage").isJsonPrimitive()) {
                article.languageCode = jsonObj.get("OriginalLanguage").getAsString();
            }

            if (jsonObj.has("Source")) {
                final Gson gson = new Gson();
                // Gson fills an ArticleSource from the Source element by reflection on its fields.
                final ArticleSource source = gson.fromJson(jsonObj.get("Source"), ArticleSource.class);
                article.source = source;
            }

            if (jsonObj.has("Comment") && !jsonObj.get("Comment").isJsonNull()) {
                final JsonObject commentObj = jsonObj.getAsJsonObject("Comment");
                // Each post becomes a Comment in attachments. When Posts is missing, attachments
                // is left as it was.
                final JsonArray comments = commentObj.getAsJsonArray("Posts");
                if (comments != null) {
                    article.attachments = new ArrayList<>(comments.size());
                    for (final JsonElement element : comments) {
                        article.attachments.add(new Comment(element.getAsJsonObject()));
                    }
                }
            }

            if (jsonObj.has("AnalyticProfiles") && !jsonObj.get("AnalyticProfiles").isJsonNull()) {
                final JsonArray profilesNode = jsonObj.getAsJsonArray("AnalyticProfiles");
                // Each profile object is parsed into photos. A non-null AnalyticProfiles value
                // must be an array.
                article.photos = new ArrayList<>(profilesNode.size());
                for (final JsonElement item : profilesNode) {
                    article.photos.add(AnalyticProfile.ProfileParser.parse(item.getAsJsonObject()));
                }
            }

            article.similarCount = jsonObj.get("SimilarsCount").getAsInt();

            // Tags, links and restrictions go through the same helpers as in the other branch;
            // only the key casing differs.
            parseTags(jsonObj, "Classification.Tags", article);
            parseLinks(jsonObj, "Links", article);

            final JsonElement restrictions = jsonObj.get("Restrictions");
            if (restrictions != null && restrictions.isJsonObject()) {
                parseRestrictions(restrictions.getAsJsonObject(), article);
            }

        } else {
            article = new Article();
            // The lower-case id fills body, displayName and subtitle alike. A missing id makes all
            // three null.
            article.body = JsonUtils.getString(jsonObj, "id", null);
            article.displayName = article.body;
            article.subtitle = article.body;

            String textBlockStr = JsonUtils.getString(jsonObj, "title", null);
            if (textBlockStr != null) {
                article.leadBlock = new TextContent(textBlockStr);
            }

            textBlockStr = JsonUtils.getString(jsonObj, "author", null);
            if (textBlockStr != null) {
                article.summaryBlock = new TextContent(textBlockStr);
            }

            textBlockStr = JsonUtils.getString(jsonObj, "subtitle", null);
            if (textBlockStr != null) {
                article.headlineBlock = new TextContent(textBlockStr);
            }

            final JsonObject issueJson = JsonUtils.getObject(jsonObj, "issue");
            if (issueJson != null) {
                article.issue = Issue.fromJson(issueJson);
            }

            final JsonObject publicationJson = JsonUtils.getObject(jsonObj, "publication");
            if (publicationJson != null) {
                article.source = ArticleSource.parseAuthor(publicationJson);
            }

            // The images are indexed by id so that later image paragraphs can attach captions to
            // them.
            final Map<String, ArticleImage> images = new HashMap<>();
            JsonArray imagesArray = JsonUtils.getArray(jsonObj, "images");
            if (imagesArray != null) {
                for (JsonElement element : imagesArray) {
                    final String key = JsonUtils.getString(element, "id", null);
                    final ArticleImage image = ArticleImage.ArticleParser.parse(element.getAsJsonObject());
                    image.issue = article;
                    article.images.add(image);
                    images.put(key, image);
                }
            }

            article.textBlocks = new ArrayList<>();
            article.tags = new ArrayList<>();
            article.authors = new ArrayList<>();
            final JsonArray paragraphs = JsonUtils.getArray(jsonObj, "paragraphs");
            final String shortContent = JsonUtils.getString(jsonObj, "shortContent", null);

            if (paragraphs != null) {
                // Text and title paragraphs become text blocks. An image paragraph only sets a
                // caption, and only when its imageId matches a parsed image and it has a caption.
                // Paragraphs of other types are skipped.
                for (final JsonElement element : paragraphs) {
                    final String type = JsonUtils.getString(element, "type", null);
                    if ("text".equals(type) || "title".equals(type)) {
                        article.textBlocks.add(new TextContent(element));
                    } else if ("image".equals(type)) {
                        final String imageId = JsonUtils.getString(element, "imageId", null);
                        if (imageId == null) {
                            continue;
                        }
                        final ArticleImage img = images.get(imageId);
                        final String caption = JsonUtils.getString(element, "caption", null);
                        if (img != null && caption != null) {
                            img.caption = new TextContent(caption);
                        }

                    }
                }
            } else if (shortContent != null) {
                // shortContent is used only when there is no paragraphs array. An empty array
                // still counts as present, so shortContent is ignored then.
                article.textBlocks.add(new TextContent(shortContent));
            }
            // Any article without a paragraphs array is a preview, even when shortContent supplied
            // a block.
            article.isPreview = paragraphs == null;
            // imagesArray is reused here for the videos list and below for the related list.
            imagesArray = JsonUtils.getArray(jsonObj, "videos");
            if (imagesArray != null) {
                for (final JsonElement element : imagesArray) {
                    final ImageInfo videoInfo = new ImageInfo(element.getAsJsonObject());
                    article.tags.add(videoInfo);
                    article.authors.add(new EmptyArticle(videoInfo));
                }
            }

            imagesArray = JsonUtils.getArray(jsonObj, "related");
            if (imagesArray != null && imagesArray.size() > 0) {
                article.feedItems = new ArrayList<>();
                article.mediaList = new ArrayList<>();

                for (int i = 0; i < imagesArray.size(); i++) {
                    final JsonObject json = imagesArray.get(i).getAsJsonObject();
                    final FeedItem item = new FeedItem(json);
                    article.feedItems.add(item);
                }
            }

            final JsonElement rateValue = JsonUtils.getElement(jsonObj, "rate");
            // A missing rate gives a score of 0.
            article.score = rateValue != null ? rateValue.getAsDouble() : 0;

            final JsonObject votes = JsonUtils.getObject(jsonObj, "votes");
            // When votes is missing, positionIndex, sectionNumber and pageNumber keep their
            // defaults. A missing key inside votes gives 0.
            if (votes != null) {
                article.positionIndex = JsonUtils.getInt(votes, "dislikes", 0);
                article.sectionNumber = JsonUtils.getInt(votes, "likes", 0);
                article.pageNumber = JsonUtils.getInt(votes, "userVote", 0);
            }
            article.commentCount = JsonUtils.getInt(jsonObj, "comments.count", 0);

            // The page is read from inside the issue object, not from the article root.
            final JsonObject page = JsonUtils.getObject(issueJson, "page");
            if (page != null) {
                article.fallbackPublication = new IssuePage();
                article.fallbackPublication.displayNumber = JsonUtils.getString(page, "name", null);
                article.fallbackPublication.pageIndex = JsonUtils.getInt(page, "number", 0);
            }

            final String language = JsonUtils.getString(jsonObj, "language", null);
            article.language = language;
            // originalLanguage falls back to language. For example, language "de" with no
            // originalLanguage gives languageCode "de".
            final String originalLanguage = JsonUtils.getString(jsonObj, "originalLanguage", language);

            article.languageCode = originalLanguage;

            final JsonArray profilesNode = JsonUtils.getArray(jsonObj, "analyticProfiles");
            if (profilesNode != null) {
                article.photos = new ArrayList<>(profilesNode.size());
                for (final JsonElement item : profilesNode) {
                    article.photos.add(AnalyticProfile.ProfileParser.parse(item.getAsJsonObject()));
                }
            }
            article.similarCount = JsonUtils.getInt(jsonObj, "similars.count", 0);

            parseTags(jsonObj, "classification.tags", article);
            parseLinks(jsonObj, "links", article);

            final JsonElement restrictions = jsonObj.get("restrictions");
            if (restrictions != null && restrictions.isJsonObject()) {
                parseRestrictions(restrictions.getAsJsonObject(), article);
            }

            // The article's language code is copied onto the issue only when the issue has no
            // language of its own.
            if (article.issue != null && article.issue.language == null && article.languageCode != null) {
                article.issue.language = article.languageCode;
            }

            // A missing access value gives kind 2.
            article.kind = JsonUtils.getInt(jsonObj, "access", 2);
        }
        return article;
    }
}
