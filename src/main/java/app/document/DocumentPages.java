/*
 * Supplies a document item's pages to the reader as IssueContents. DocumentItem.fetchArticlesAsync
 * creates it and calls buildPages before handing it out, since pages is assigned only there.
 * Article and section queries return new empty lists or null, and isReversed follows the item's
 * "RTL" reading direction.
 */
package app.document;

import com.evsanor.pressreader.android.publications.model.Document;

import app.discussion.IssueClip;
import app.issue2.Article;
import app.issue2.IssueContents;
import app.issue2.IssuePage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Page-only IssueContents for a document: it has no articles or sections, and its pages come from
 * buildPages.
 */
public final class DocumentPages extends IssueContents {
    public final DocumentItem document;

    public DocumentPages(DocumentItem document) {
        this.document = document;
    }

    @Override
    public boolean isReversed() {
        // True for documents whose reading direction is "RTL", as reported by
        // DocumentItem.isVisible.
        return document.isVisible();
    }

    @Override
    public boolean hasArticles() {
        return false;
    }

    @Override
    public boolean hasArticlesLegacy() {
        return false;
    }

    @Override
    public int getArticleCount() {
        return 0;
    }

    @Override
    public List<String> getArticleNames() {
        // Each call returns a new empty list, so callers may change it without touching shared
        // state.
        return new ArrayList<>();
    }

    @Override
    public List<Article> getArticles() {
        return new ArrayList<>();
    }

    @Override
    public List<Article> loadArticles() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getArticleNameSlice(int pagesPerSection) {
        return new ArrayList<>();
    }

    @Override
    public app.download2.Issue getSource() {
        return document;
    }

    @Override
    public IssueClip findSection(Set<Integer> pages) {
        return null;
    }

    @Override
    public List<IssueClip> getSections() {
        return new ArrayList<>();
    }

    public void buildPages() {
        ArrayList<IssuePage> pages = new ArrayList<>();
        // A new list is assigned before filling, so calling buildPages again replaces the previous
        // pages.
        this.pages = pages;
        Document.Format pageFormat = null;

        List<Document.Format> formats = document.getDocument().getFormats();
        if (formats != null) {
            // first format that is not known to have an empty page list
            for (Document.Format format : formats) {
                // Takes the first format that is null, has a null page list, or has pages, the
                // same choice as DocumentItem.getFileSize; a null choice or null page list yields
                // no pages.
                if (!(format != null && format.getPages() != null && format.getPages().size() == 0)) {
                    pageFormat = format;
                    break;
                }
            }
        }

        if (pageFormat != null && pageFormat.getPages() != null) {
            for (Document.Format.Page page : pageFormat.getPages()) {
                // Null entries in the page list are skipped.
                if (page != null) {
                    IssuePage newPage = new DocumentPage(page);
                    // Each page points back to the item as its layout and to these contents as its
                    // issue.
                    newPage.issueLayout = document;
                    newPage.issue = this;
                    pages.add(newPage);
                }
            }
        }
    }
}
