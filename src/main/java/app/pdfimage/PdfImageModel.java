package app.pdfimage;

import callbacks.ArticleCallbacks;

import app.issue2.Article2;

import kotlin.jvm.internal.Intrinsics;

public final class PdfImageModel {

    public final ArticleCallbacks controller;

    public final int scale;

    public final Article2 image;

    public PdfImageModel(ArticleCallbacks pdfDocumentController, Article2 image) {
        Intrinsics.checkNotNullParameter(pdfDocumentController, "pdfDocumentController");
        Intrinsics.checkNotNullParameter(image, "image");
        this.controller = pdfDocumentController;
        this.image = image;
        // The scale is always 2; the fetcher trims this many pixels per side from the rendered
        // slice.
        this.scale = 2;
    }
}
