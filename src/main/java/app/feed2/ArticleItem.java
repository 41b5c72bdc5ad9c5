/*
 * Models one article row of the feed: the article, an optional section, a token, post info and a
 * display style, plus layout fields such as span size and flags. ArticleConfig is an immutable set
 * of seven display switches with value equality. It is built either from a fixed preset or from
 * arguments filtered through a bit mask.
 */
package app.feed2;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.discussion.PostInfo;
import app.issue2.Article;

public final class ArticleItem implements FeedItem
{
    public PostInfo publicationConfig;

    public HomeFeedSection section;

    public String token;

    public Article article;

    public int sortOrder;

    public ArticleConfig style;

    /**
     * Every constructor sets this to 1, and any other value has to be written from outside.
     */
    public int spanSize;

    public int flags;

    public boolean expanded;

    public boolean hideFromList;


    public ArticleItem(Article article, ArticleConfig config2)
    {
        spanSize = 1;
        this.article = article;
        style = config2;
    }

    public ArticleItem(Article article2)
    {
        spanSize = 1;
        jp.i_2.f(article2, "article");
        article = article2;

    }

    /**
     * Only this constructor sets section, token and publicationConfig. The other two leave token
     * null, which getKey then maps to an empty string.
     */
    public ArticleItem(Article article2, PostInfo register, HomeFeedSection homeFeedSection, String s)
    {
        spanSize = 1;
        article = article2;

        section = homeFeedSection;
        token = s;

        publicationConfig = register;
    }

    // The lead block counts 1.5 times, as in the feed's text-sum rules.
    public final double getTextWeight()
    {
        app.issue2.TextContent lead = article.getLeadBlock(true);
        // A missing lead block or null lead text gives 0.0. For example, a 200-character lead
        // gives 200 × 1.5 = 300.0.
        return lead != null && lead.text != null ? lead.text.length() * 1.5d : 0.0d;
    }

    @Override
    public final int getViewType()
    {
        return 2;
    }

    @Override
    public final String getKey()
    {
        // Unlike most feed rows, this key is never null, because a null token becomes the empty
        // string.
        String s = token;
        return s == null ? "" : s;
    }

    @Override
    public final long getItemId()
    {
        // Articles with the same display name get the same id. A null article or display name
        // throws NullPointerException.
        return (long)article.getDisplayName().hashCode();
    }

    /**
     * equals and hashCode both cover all seven flags in the same order, so equal configs hash
     * alike.
     */
    public static final class ArticleConfig
    {
        public final boolean hideIssueTitle;

        public final boolean showIssueAuthorOrPublicationNameInsteadDate;

        public final boolean hideIssueDownloadedIcon;

        public final boolean alwaysShowDescription;

        public final boolean hideCommentsCaption;

        public final boolean hideSimilarStoriesCaption;

        public final boolean showBookmarks;

        public ArticleConfig(boolean hideIssueTitle, boolean showIssueAuthorOrPublicationNameInsteadDate, boolean hideIssueDownloadedIcon,
                             boolean alwaysShowDescription, boolean hideCommentsCaption, boolean hideSimilarStoriesCaption, boolean showBookmarks)
        {
            // Fixed preset; the arguments are not used
            this.hideIssueTitle = false;
            this.showIssueAuthorOrPublicationNameInsteadDate = false;
            this.hideIssueDownloadedIcon = false;
            this.alwaysShowDescription = false;
            this.hideCommentsCaption = true;
            this.hideSimilarStoriesCaption = true;
            this.showBookmarks = true;

        }

        public ArticleConfig(boolean hideIssueTitle, boolean showIssueAuthorOrPublicationNameInsteadDate, boolean hideIssueDownloadedIcon,
                             boolean alwaysShowDescription, int mask)
        {
            // A set bit in mask replaces the matching argument with false; bit 64 turns bookmarks on
            this.hideIssueTitle = (mask & 1) != 0 ? false : hideIssueTitle;
            this.showIssueAuthorOrPublicationNameInsteadDate = (mask & 2) != 0 ? false : showIssueAuthorOrPublicationNameInsteadDate;
            this.hideIssueDownloadedIcon = (mask & 4) != 0 ? false : hideIssueDownloadedIcon;
            this.alwaysShowDescription = (mask & 8) != 0 ? false : alwaysShowDescription;
            // Both caption switches are false here, whatever the mask.
            this.hideCommentsCaption = false;
            this.hideSimilarStoriesCaption = false;
            // For example, mask 6 with all four arguments true gives: hideIssueTitle true,
            // showIssueAuthorOrPublicationNameInsteadDate false, hideIssueDownloadedIcon false,
            // alwaysShowDescription true, showBookmarks false. Bits 16 and 32 are never read.
            this.showBookmarks = (mask & 64) != 0;
        }

        public ArticleConfig()
        {
            // 127 sets bits 1 through 64, so all four arguments become false and showBookmarks
            // becomes true. This config hashes to 1.
            this(false, false, false, false, 127);
        }

        @Override
        public final boolean equals(Object object)
        {
            if (this == object)
                return true;
            if (!(object instanceof ArticleConfig))
                return false;
            ArticleConfig that = (ArticleConfig) object;
            if (this.hideIssueTitle != that.hideIssueTitle)
                return false;
            if (this.showIssueAuthorOrPublicationNameInsteadDate != that.showIssueAuthorOrPublicationNameInsteadDate)
                return false;
            if (this.hideIssueDownloadedIcon != that.hideIssueDownloadedIcon)
                return false;
            if (this.alwaysShowDescription != that.alwaysShowDescription)
                return false;
            if (this.hideCommentsCaption != that.hideCommentsCaption)
                return false;
            if (this.hideSimilarStoriesCaption != that.hideSimilarStoriesCaption)
                return false;
            return this.showBookmarks == that.showBookmarks;
        }

        @Override
        public final int hashCode()
        {
            // Folds the flags as base-31 digits in field order, with true as 1, so the first flag
            // weighs 31^6 and the last weighs 1. The preset hashes to 961 + 31 + 1 = 993. Even
            // with all flags true the sum stays below 2^31, so nothing overflows.
            int result = this.hideIssueTitle ? 1 : 0;

            result *= 31;
            int value = this.showIssueAuthorOrPublicationNameInsteadDate ? 1 : 0;

            result = (result + value) * 31;
            value = this.hideIssueDownloadedIcon ? 1 : 0;

            result = (result + value) * 31;
            value = this.alwaysShowDescription ? 1 : 0;

            result = (result + value) * 31;
            value = this.hideCommentsCaption ? 1 : 0;

            result = (result + value) * 31;
            value = this.hideSimilarStoriesCaption ? 1 : 0;

            result = (result + value) * 31;
            value = this.showBookmarks ? 1 : 0;

            return result + value;
        }

        @Override
        public final String toString()
        {
            return android.support.v4.media.b_2.d(android.support.v4.media.b_2.f("Config(hideIssueTitle=").append(hideIssueTitle)
                    .append(", showIssueAuthorOrPublicationNameInsteadDate=").append(showIssueAuthorOrPublicationNameInsteadDate)
                    .append(", hideIssueDownloadedIcon=").append(hideIssueDownloadedIcon)
                    .append(", alwaysShowDescription=").append(alwaysShowDescription)
                    .append(", hideCommentsCaption=").append(hideCommentsCaption)
                    .append(", hideSimilarStoriesCaption=").append(hideSimilarStoriesCaption)
                    .append(", showBookmarks="), showBookmarks, ')');
        }
    }
}
