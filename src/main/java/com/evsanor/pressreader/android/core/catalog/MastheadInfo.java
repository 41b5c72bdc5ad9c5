/*
 * Masthead image data mapped by Gson: two image ids plus the width and height, read from JSON keys
 * with the same names. The nested loader takes the first value of the app configuration subject
 * and maps it with an ImageUrlBuilder built from the URL format and the image size.
 */
package com.evsanor.pressreader.android.core.catalog;

import com.google.gson.annotations.SerializedName;

import app.catalog.ImageUrlBuilder;

import app.discussion.AppConfig;


import io.reactivex.internal.operators.single.SingleMap;

import io.reactivex.Single;

import io.reactivex.subjects.BehaviorSubject;

public class MastheadInfo {

	@SerializedName("colorImageId")
	public String colorImageId;

	@SerializedName("whiteImageId")
	public String whiteImageId;

	@SerializedName("width")
	public int width;

	@SerializedName("height")
	public int height;


	public static final class MastheadImageLoader {

		public static Single<String> loadImage(String urlFormat, int imageSize) {
            BehaviorSubject configSubject = AppConfig.getConfigSubject();
            // firstOrError emits the current or next configuration once. If the subject completes
            // without a value, the Single fails with an error.
            Single subject = configSubject.firstOrError();

            ImageUrlBuilder options = new ImageUrlBuilder(urlFormat, imageSize, 0);

            return new SingleMap<>(subject, options);
		}
	}
}
