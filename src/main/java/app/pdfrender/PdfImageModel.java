/*
 * Describes one rendered PDF page image for an image-loading request. It holds the issue page, the
 * callbacks that supply the PDF document, and two fit flags that choose how PdfRenderFetcher sizes
 * and crops the output. Two models are equal when they refer to the same page index of the same
 * issue with the same flags.
 */
package app.pdfrender;

import app.issue2.IssuePage;

import callbacks.ArticleCallbacks;

public final class PdfImageModel {
    /**
     * Supplies the page index, bounds and issue layout used for rendering and equality.
     */
    public final IssuePage article;
    /**
     * Supplies the PdfDocument for the page and the issue whose background colour is used.
     */
    public final ArticleCallbacks source;
    /**
     * fitCover scales the page to cover the target; fitWidth scales it to the target width and
     * caps its height.
     */
    public final boolean fitCover, fitWidth;

    public PdfImageModel(ArticleCallbacks source, IssuePage article) {
        this.source = source;
        this.article = article;
        this.fitCover = false;
        this.fitWidth = false;
    }

    public PdfImageModel(ArticleCallbacks source, IssuePage article, boolean fitCover, boolean fitWidth) {
        this.source = source;
        this.article = article;
        this.fitCover = false;
        this.fitWidth = true;
    }

    @Override
    public final boolean equals(Object o) {
        // same page index of the same issue, plus the same fit flags
        return o instanceof PdfImageModel &&
                ((PdfImageModel) o).article != null &&
                article.pageIndex == ((PdfImageModel) o).article.pageIndex &&
                article.issueLayout != null &&
                ((PdfImageModel) o).article.issueLayout != null &&
                article.issueLayout.getIssueId().equals(((PdfImageModel) o).article.issueLayout.getIssueId()) &&
                fitCover == ((PdfImageModel) o).fitCover &&
                fitWidth == ((PdfImageModel) o).fitWidth;

    }

    @Override
    public final int hashCode() {
        // Mixes article, a constant 2, both flags and source using multiplier 31; this hash
        // includes source and the whole article, while equals looks only at page index, issue id
        // and the flags.
        int result = 17;
        return 31 * (31 * (31 * (31 * (31 * result + article.hashCode()) + 2) + (fitCover ? 1 : 0)) + (fitWidth ? 1 : 0)) + source.hashCode();
    }
}
