/*
 * Glide model for one article image rendered from a PDF. It pairs the image, whose id and rect
 * drive caching and cropping, with the controller that supplies the page's PdfDocument.
 */
package app.pdfimage;

import callbacks.ArticleCallbacks;

import app.issue2.ArticleImage;

import kotlin.jvm.internal.Intrinsics;

public final class PdfImageModel {

    public final ArticleCallbacks controller;

    public final int scale;

    public final ArticleImage image;

    public PdfImageModel(ArticleCallbacks pdfDocumentController, ArticleImage image) {
        Intrinsics.checkNotNullParameter(pdfDocumentController, "pdfDocumentController");
        Intrinsics.checkNotNullParameter(image, "image");
        this.controller = pdfDocumentController;
        this.image = image;
        // A fixed trim of 2 pixels per side, which PdfImageFetcher uses when cropping and scaling.
        this.scale = 2;
    }
}
