/*
 * Answers web file-input requests by launching a system chooser limited to openable images. The
 * WebView's callback is kept in a public field so that whoever receives the activity result for
 * request code 1985 can deliver the chosen URIs.
 */
package app.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import logging.Logger;

/**
 * A custom {@link WebChromeClient} that handles file selection in a {@link WebView}.
 * Specifically handles image selection.
 */
public final class FileChooserClient  extends WebChromeClient {
    // Used for file selection as in an input form.
    public ValueCallback<Uri[]> filePathCallback;
    
    public final Activity activity;
    
    public FileChooserClient(Activity mActivity){
        activity = mActivity;
    }
    
    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// A callback still pending from an earlier request is answered with null before it is
		// replaced, so that request completes as cancelled.
		if (this.filePathCallback != null) {
		    this.filePathCallback.onReceiveValue(null);
		}
		this.filePathCallback = filePathCallback;
		final CharSequence chooserTitle = fileChooserParams.getTitle();
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
	    // When the activity is null or finishing, no chooser starts, but the callback stays stored
	    // and true is still returned.
	    if (activity != null && !activity.isFinishing()) {
	        try {
	        	activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), 1985);
	        } catch (Throwable ex) {
	            Logger.log(ex);
	        }
	    }
	    // Returning true tells the WebView that the request is being handled, so it waits for the
	    // callback.
	    return true;
	}
}
