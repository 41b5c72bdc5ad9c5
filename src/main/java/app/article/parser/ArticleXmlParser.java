/*
 * Wires SAX listeners onto an article element and its children, sharing this object as the place
 * where the article being parsed lives. The start listener creates the Article and stores it in
 * article; the text, rect and cross-link listeners then read or change that same field, so they
 * rely on the start tag having fired first. Text holders and the image parser are created here and
 * passed to the end listener, which receives them once the element closes. Shared listener classes
 * take an int that picks their branch, so the same class acts differently per child.
 */
package app.article.parser;

import android.sax.Element;

import app.api.ElementHandler;
import app.auth.StartListener;
import app.dispatch.ItemTextListener;
import app.dispatch.MultiTextListener;
import app.issue2.Article;
import app.issue2.ArticleImage;
import app.issue2.IssueContents;
import app.issue2.IssuePage;
import app.issue2.TextContent;
import app.issue2.TextEndListener;
import app.issue2.ValueTextListener;

import java.util.ArrayList;

public final class ArticleXmlParser {
   /**
    * The article currently being parsed, replaced on each article start tag.
    */
   public Article article;
   /**
    * Must be set before parsing, because the start listener reads its section name and uses it as
    * the article's fallback publication.
    */
   public IssuePage bundle;
   public ArrayList items;

   public ArticleXmlParser(IssueContents issue, Element articleEl) {
      this.items = null;
      // Each holder collects one child's text during parsing and is read only by the end listener.
      TextContent.TextElementHolder title = new TextContent.TextElementHolder(articleEl.getChild("title"));
      TextContent.TextElementHolder subtitle = new TextContent.TextElementHolder(articleEl.getChild("subtitle"));
      TextContent.TextElementHolder copyright = new TextContent.TextElementHolder(articleEl.getChild("copyright"));
      TextContent.TextElementHolder byline = new TextContent.TextElementHolder(articleEl.getChild("byline"));
      TextContent.TextElementHolder subsection = new TextContent.TextElementHolder(articleEl.getChild("subsection"));
      TextContent.TextElementHolder annotation = new TextContent.TextElementHolder(articleEl.getChild("annotation"));
      ArticleImage.ArticleParser image = new ArticleImage.ArticleParser(articleEl.getChild("image"));
      articleEl.setStartElementListener(new ArticleStartListener(this, issue, image));
      // Kind 0 makes the listener copy the text element's file attribute onto the current article.
      articleEl.getChild("text").setStartElementListener(new AttributeStartListener(this, 0));
      articleEl.getChild("rect").setEndTextElementListener(new ItemTextListener(this, 3));
      Element ccd = articleEl.getChild("toCrossLinkArticle");
      ccd.setStartElementListener(new ElementHandler(this, 3));
      ccd.getChild("rect").setEndTextElementListener(new MultiTextListener(this, 3));
      // The ccd variable is reused for the second cross-link element, so each pair of lines binds
      // listeners to a different child.
      ccd = articleEl.getChild("fromCrossLinkArticle");
      // Kind 0 sets the current article's parent link from the AID attribute.
      ccd.setStartElementListener(new MultiStartListener(this, 0));
      ccd.getChild("rect").setEndTextElementListener(new ValueTextListener(this, 2));
      Element pccd = articleEl.getChild("toCrossLinkPage");
      pccd.setStartElementListener(new StartListener(this, 2));
      pccd.getChild("rect").setEndTextElementListener(new TextEndListener(this, 1));
      // Registered last, it receives every holder and the image parser so it can finish the
      // article once the element ends.
      articleEl.setEndElementListener(new ArticleEndListener(this, title, subtitle, copyright, byline, subsection, annotation, image, issue));
   }
}
