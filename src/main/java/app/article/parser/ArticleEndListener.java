/*
 * Runs when an article element closes during SAX parsing. It moves the text that each element
 * holder has gathered onto the article held by the shared ArticleXmlParser, and it moves the image
 * list there too. It then nulls each holder's content so the next article starts without this
 * one's text. After that it fills defaults, copies the language from the session source's metadata
 * and appends the finished article to the parser's item list. The holders and the image parser are
 * passed in, so any listener that fills them shares their state with this one.
 */
package app.article.parser;

import android.sax.EndElementListener;

import app.issue2.Article;
import app.issue2.ArticleImage;
import app.issue2.IssueContents;
import app.issue2.TextContent;

import java.util.ArrayList;
import java.util.Objects;

public final class ArticleEndListener implements EndElementListener {
    public final ArticleXmlParser articleBuilder;
    public final TextContent.TextElementHolder titleBuilder;
    public final TextContent.TextElementHolder subtitleBuilder;
    public final TextContent.TextElementHolder bylineBuilder;
    public final TextContent.TextElementHolder issueBuilder;
    public final TextContent.TextElementHolder textBuilder;
    public final TextContent.TextElementHolder annotationBuilder;
    public final ArticleImage.ArticleParser imageBuilder;
    public final IssueContents session;

    public ArticleEndListener(ArticleXmlParser articleBuilder,
                              TextContent.TextElementHolder titleBuilder,
                              TextContent.TextElementHolder subtitleBuilder,
                              TextContent.TextElementHolder bylineBuilder,
                              TextContent.TextElementHolder issueBuilder,
                              TextContent.TextElementHolder textBuilder,
                              TextContent.TextElementHolder annotationBuilder,
                              ArticleImage.ArticleParser imageBuilder, IssueContents session) {
        this.articleBuilder = articleBuilder;
        this.titleBuilder = titleBuilder;
        this.subtitleBuilder = subtitleBuilder;
        this.bylineBuilder = bylineBuilder;
        this.issueBuilder = issueBuilder;
        this.textBuilder = textBuilder;
        this.annotationBuilder = annotationBuilder;
        this.imageBuilder = imageBuilder;
        this.session = session;
    }

    @Override
    public void end() {
        // Each holder is read and then cleared in pairs. Title goes to leadBlock, subtitle to
        // headlineBlock, byline to subheadBlock and the issue holder to summaryBlock.
        articleBuilder.article.leadBlock = titleBuilder.getContent();
        titleBuilder.content = null;
        articleBuilder.article.headlineBlock = subtitleBuilder.getContent();
        subtitleBuilder.content = null;
        articleBuilder.article.subheadBlock = bylineBuilder.getContent();
        bylineBuilder.content = null;
        articleBuilder.article.summaryBlock = issueBuilder.getContent();
        issueBuilder.content = null;
        final Article article = articleBuilder.article;
        // the body text is built but not stored on the article
        textBuilder.getContent();
        Objects.requireNonNull(article);
        textBuilder.content = null;
        articleBuilder.article.caption = annotationBuilder.getContent();
        annotationBuilder.content = null;
        // The image list is handed over by reference, not copied. Setting the parser's field to
        // null means the parser no longer holds the list that this article now owns.
        articleBuilder.article.images = imageBuilder.children;
        imageBuilder.children = null;

        // The item list is created on the first article that ends. Each later article is appended
        // to the same list.
        if(articleBuilder.items == null) {
            articleBuilder.items = new ArrayList<>();
        }
        // An article with no title text gets an empty TextContent, so leadBlock is non-null once
        // end returns.
        if(articleBuilder.article.leadBlock == null) {
            articleBuilder.article.leadBlock = new TextContent();
        }
        if (session.getSource().metadata == null) {
            session.getSource().getMetadata();
        }

        // Both fields take the same metadata language, so language and languageCode are equal for
        // every article built here.
        articleBuilder.article.language = session.getSource().getMetadata().language;
        articleBuilder.article.languageCode = session.getSource().getMetadata().language;

        articleBuilder.items.add(articleBuilder.article);
    }
}
