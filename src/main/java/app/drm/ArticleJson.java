/*
 * Serializes an article into one JSON object: metadata, issue summary, the text lines of the whole
 * article family, images, tags and, when search is enabled, the issue's analytics profiles. toJson
 * reads app-wide configuration, network state and the default service, and waits on two blocking
 * lookups, so it blocks its calling thread. profileToJson builds each profile entry for toJson.
 */
package app.drm;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsManager;

import app.api.ImageUrls;
import app.connection.NetworkUtils;
import app.di3.PressReaderApp;
import app.issue2.Article;
import app.issue2.ArticleImage;
import app.issue2.ArticleLink;
import app.issue2.IssuePage;
import app.issue2.Tag;
import logging.Logger;
import app.settings2.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleJson {
   @SuppressLint({"StringFormatInvalid"})
   public static JSONObject toJson(Article article) {
      JSONObject json = new JSONObject();

      // A JSONException ends this stage early and returns whatever keys were already put, skipping
      // the analytics profiles.
      try {
         json.put("Uid", article.subtitle);
         json.put("Id", article.getDisplayName());
         json.put("ArticleId", article.getRootDisplayName());
         if (article.getSummary() != null) {
            json.put("Byline", article.getSummary().text);
         }

         if (article.headlineBlock != null) {
            json.put("Subtitle", article.headlineBlock.text);
         }

         if (article.subheadBlock != null) {
            json.put("Copyright", article.subheadBlock.text);
         }

         if (article.getCaption() != null) {
            json.put("Annotation", article.getCaption().text);
         }

         json.put("Rate", article.score);
         json.put("PostsCount", article.commentCount);
         json.put("LikeItVotes", article.sectionNumber);
         json.put("HateItVotes", article.positionIndex);
         json.put("CurrentUserVote", article.pageNumber);
         json.put("BookmarkId", article.legacyText);
         json.put("Page", article.fallbackPublication.pageIndex);
         json.put("PageName", article.fallbackPublication.displayNumber);
         json.put("Section", article.fallbackPublication.sectionName);
         json.put("Language", article.issue.language);
         json.put("OriginalLanguage", article.issue.language);
         json.put("isDetailed", 1);
         JSONObject issueJson = new JSONObject();
         issueJson.put("Id", article.issue.getId2());
         issueJson.put("isRadioAvailable", article.issue.getIssueInfo().isRadioSupported() ? 1 : 0);
         issueJson.put("mid", article.issue.getIssueInfo().getPublishTimestamp());
         issueJson.put("Title", article.issue.getTitle());
         json.put("Issue", issueJson);
         // Title falls back to an empty string when there is no lead block or it has no text, so
         // the key is still written.
         if (article.getLeadBlock(true) != null && article.getLeadBlock(true).text != null) {
            json.put("Title", article.getLeadBlock(true).text);
         } else {
            json.put("Title", "");
         }

         // Blocks holds the lines of every family member in family order; startBlockIndex counts
         // the lines before the member whose display name matches, and textLength sums that
         // member's characters only.
         JSONArray blocks = new JSONArray();
         Iterator iterator = ((ArrayList)article.getFamily(true, true)).iterator();
         int startBlockIndex = 0;
         int blockIndex = 0;
         int textLength = 0;

         while(iterator.hasNext()) {
            Article member = (Article)iterator.next();
            // The startBlockIndex == 0 test keeps the first match, but a match that is itself
            // first leaves 0, so a later same-named member can still set it.
            if (member.getDisplayName().equals(article.getDisplayName()) && startBlockIndex == 0) {
               startBlockIndex = blockIndex;
            }

            for (String line : (ArrayList<String>)(ArrayList)member.getTextLines(false, false, true)) {
               blocks.put(line);
               if (member.getDisplayName().equals(article.getDisplayName())) {
                  textLength += line.length();
               }

               ++blockIndex;
            }
         }

         if (PressReaderApp.getInstance().getAppConfiguration().appMode.rss) {
            blocks.put(String.format(PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.rss_copyright),
                    Integer.valueOf(Calendar.getInstance().get(1))));
         }

         json.put("Blocks", blocks);
         // Lengths under 10 are sent as 0. Example: lines of 4 and 5 characters give 9, sent as 0;
         // 4 and 6 give 10, sent as 10.
         json.put("CurrentTextLength", textLength < 10 ? 0 : textLength);
         json.put("StartBlockIdx", startBlockIndex);
         ArticleLink parentLink = article.parentLink;
         // Continuation fields are set only when the parent link resolves to an article that has a
         // page.
         if (parentLink != null && parentLink.findArticle() != null && article.parentLink.findArticle().fallbackPublication != null) {
            IssuePage continuedFrom = article.parentLink.findArticle().fallbackPublication;
            json.put("ContinuedFromPage", continuedFrom.pageIndex);
            json.put("ContinuedFromPageName", continuedFrom.displayNumber);
         }

         Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
         // Without a default service the thumbnail URL stays null, which leaves the image list
         // empty below.
         String thumbnailUrl = service != null ? (String)ImageUrls.getThumbnailUrls(service).blockingGet() : null;
         JSONArray images = new JSONArray();
         List<ArticleImage> imageList = article.getImages();

         for(int index = 0; index < imageList.size(); ++index) {
            ArticleImage image = imageList.get(index);
            if (image.rect != null) {
               JSONObject imageJson = new JSONObject();
               // Images are listed only while connected, with images not hidden and a thumbnail
               // URL present. Id is the position in the full list plus one, so skipped entries
               // leave gaps: if the first image has no rectangle, the second gets Id 2.
               if (NetworkUtils.isConnected() && !PressReaderApp.getInstance().getAppConfiguration().appMode.hideImages && !TextUtils.isEmpty(thumbnailUrl)) {
                  imageJson.put("Url", image.getUrl());
                  imageJson.put("Id", index + 1);
                  imageJson.put("Width", image.rect.width);
                  imageJson.put("Height", image.rect.height);
                  imageJson.put("Text", image.caption != null ? image.caption.text : "");
                  imageJson.put("Byline", image.byline != null ? image.byline.text : "");
                  images.put(imageJson);
               }
            }
         }

         json.put("Images", images);
         JSONArray tags = new JSONArray();
         List<Tag> hyperlinks = article.hyperlinks;

         for(int index = 0; index < hyperlinks.size(); ++index) {
            Tag tag = hyperlinks.get(index);
            JSONObject tagJson = new JSONObject();
            tagJson.put("id", tag.id);
            tagJson.put("displayName", tag.name);
            tagJson.put("weight", tag.weight);
            tags.put(tagJson);
         }

         JSONObject classification = new JSONObject();
         classification.put("Tags", tags);
         json.put("Classification", classification);
      } catch (JSONException e) {
         Logger.logError(e);
         return json;
      }

      // Profiles are added in a separate try, so a failure here is logged without losing the
      // fields already built.
      try {
         if (PressReaderApp.getInstance().getSearch().isEnabled()) {
            AnalyticsManager analyticsManager = PressReaderApp.getInstance().getProfile();
            List<AnalyticProfile> profiles = analyticsManager.profileManager.loadIssueProfiles(article.issue).blockingGet();
            if (!profiles.isEmpty()) {
               JSONArray profilesJson = new JSONArray();

               for (AnalyticProfile profile : profiles) {
                  profilesJson.put(profileToJson(profile));
               }

               if (profilesJson.length() > 0) {
                  json.put("AnalyticProfiles", profilesJson);
               }
            }
         }
      } catch (Exception e) {
         Logger.logError(e);
      }

      return json;
   }

   /**
    * True for a registered user of a non-null service, or when the OEM build grants full access or
    * the app mode is free; && binds tighter than ||, so the two flags apply even with a null
    * service.
    */
   public static boolean hasFullAccess(Service service) {
      AppConfig config = PressReaderApp.getInstance().getAppConfiguration();
      return service != null && service.isRegisteredUser() || config.oemBuildParams.fullAccess || config.appMode.freeAccess;
   }

   /**
    * Copies id, type, tracker id and version; a JSONException leaves a partial object rather than
    * null.
    */
   public static JSONObject profileToJson(AnalyticProfile profile) {
      JSONObject json = new JSONObject();

      try {
         json.put("Id", profile.id);
         json.put("Type", profile.type);
         json.put("TrackerId", profile.trackerID);
         json.put("Version", profile.version);
      } catch (JSONException e) {
         Logger.logError(e);
      }

      return json;
   }
}
