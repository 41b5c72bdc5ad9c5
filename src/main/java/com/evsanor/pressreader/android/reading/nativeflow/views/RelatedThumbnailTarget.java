/*
 * Builds the thumbnail request for a publication's issue. It calls loadThumbnail with the view and
 * the size that AssetPackUtils.nearestWidthStep returns for 80.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.view.View;

import com.bumptech.glide.RequestBuilder;

import app.catalog.Newspaper;

import app.oblanex.AssetPackUtils;

import app.imageloader.IssueThumbnailParams;

public final class RelatedThumbnailTarget extends IssueThumbnailParams {
    public RelatedThumbnailTarget(Newspaper publication) {
        super(publication);
    }

    @Override
    public final RequestBuilder buildRequest(View view) {
        return loadThumbnail(view, AssetPackUtils.nearestWidthStep(80));
    }
}
