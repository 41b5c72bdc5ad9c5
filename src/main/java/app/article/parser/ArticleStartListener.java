/*
 * Builds an Article from the attributes of an article start tag and links it to the parser, the
 * issue contents and the image parser. The new article is stored on the parser first, so every
 * later read of parser.article in this method and in sibling listeners sees it. The parser's
 * bundle must be set before this runs, since its section name and the fallback publication come
 * from it.
 */
package app.article.parser;

import android.sax.StartElementListener;

import app.issue2.Article;
import app.issue2.ArticleImage;
import app.issue2.IssueContents;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

import org.xml.sax.Attributes;

import timber.log.Timber;

public final class ArticleStartListener implements StartElementListener {
   public final ArticleImage.ArticleParser imageHolder;
   public final ArticleXmlParser parser;
   public final IssueContents section;

   public ArticleStartListener(ArticleXmlParser parser, IssueContents section, ArticleImage.ArticleParser imageHolder) {
      this.parser = parser;
      this.section = section;
      this.imageHolder = imageHolder;
   }

   @Override
   public final void start(Attributes attributes) {
      ArticleXmlParser xmlParser = this.parser;
      Objects.requireNonNull(xmlParser);
      Article article = new Article();
      // Replaces whatever article the parser held, so any child listener that fires afterwards
      // writes into this new instance.
      xmlParser.article = article;
      article.articleFormat = this.section;
      article.fallbackPublication = xmlParser.bundle;
      // The three attributes land in fields with different names: AID goes to subtitle, region-id
      // to headline and article-key to displayName.
      article.subtitle = attributes.getValue("AID");
      this.parser.article.headline = attributes.getValue("region-id");
      this.parser.article.displayName = attributes.getValue("article-key");
      this.parser.article.issue = this.section.getSource().getMetadata();
      this.parser.article.setHomeFeedSection(new HomeFeedSection(this.parser.bundle.sectionName));
      String rate = attributes.getValue("article-rate");
      // A missing or empty article-rate leaves score at its default; a value that fails to parse
      // is logged and likewise left unset.
      if (rate != null && rate.length() > 0) {
         try {
            Article ratedArticle = this.parser.article;
            // The Canadian number format reads a point as the decimal separator, so "4.5" gives a
            // score of 4.5.
            Locale locale = Locale.CANADA;
            ratedArticle.score = NumberFormat.getInstance(locale).parse(rate).doubleValue();
         } catch (Exception e) {
            Timber.e(e);
         }
      }

      article = this.parser.article;
      // The map key is String.valueOf(AID), so a missing AID is stored under "null", and a
      // repeated AID replaces the earlier article.
      this.section.articleMap.put(String.valueOf(article.subtitle), article);
      // The image parser attaches later image elements to this article.
      this.imageHolder.issueRef = article;
   }
}
