/*
 * Dispatches on kind. Kind 0 drops a product from the account details and redraws its sections,
 * and kind 1 refreshes one article on the home screen. Every other kind uploads an avatar. It
 * finds or decodes the bitmap, writes it as a JPEG temp file, and posts it in a multipart request
 * using a fresh access token. On success it reloads the user profile and stores a size-specific
 * avatar URL. That path does network I/O and blocks, so it must run off the Android main thread.
 */
package accounts;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import avatar.AvatarHolder;
import app.connection.StorageUtils;
import app.home.HomeFragment;
import app.issue2.Article;
import app.resources.OnlineViewResource;
import app.upload.MultipartUploader;
import app.syrenex.UserBundleProduct;
import io.reactivex.functions.Action;
import logging.Logger;

public final class ItemClickHandler implements Action { 
    public final int kind;
    public final Object first;
    public final Object second;
    
    public ItemClickHandler(Object first, Object second, int kind) {
			this.kind = kind;
			this.first = first;
			this.second = second;
	}
	
	@Override
	public void run() throws AuthService.TokenRetrievalException, IOException {
		switch(this.kind) {
			case 0:
				{
					AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) this.first;
					UserBundleProduct userBundleProduct = (UserBundleProduct) this.second;
					
					// The section redraw must follow the removal so the list it reads no longer
					// holds the product.
					accountDetailsFragment.products.remove(userBundleProduct);
					accountDetailsFragment.refreshSections();
					return;
				}
			case 1: {

			    HomeFragment homeFragment = (HomeFragment)this.first;
	            Article article = (Article)this.second;
				homeFragment.refreshArticle(article);
				return;
				}
		 
		}
		
		// Kinds other than 0 and 1 fall through to here, so first must be an AvatarHolder and
		// second a Bitmap or null.
		AvatarHolder avatarUploadTask = (AvatarHolder)this.first;
        Bitmap bitmap = (Bitmap)this.second;
        // The avatar view's current pixel width is read before any I/O and later used as both
        // width and height of the requested image.
        int n = avatarUploadTask.view.getAvatarView().getWidth();
        // A null bitmap means it must be loaded from the holder's URI.
        if (bitmap == null) {
            try {
                String[] arrstring = new String[1];
                arrstring[0] = "_data";
                // Asks the content provider for the file path in the _data column. If the query
                // returns null, the URI's own path is used instead.
                Cursor cursor = avatarUploadTask.context.getContentResolver().query(avatarUploadTask.uri, arrstring, null, null, null);
                String path = avatarUploadTask.uri.getPath();
                if (cursor != null) {
                    int n2 = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    path = cursor.getString(n2);
                    cursor.close();
                }
                bitmap = BitmapFactory.decodeFile(path);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                Logger.log(outOfMemoryError);
            }
            catch (Exception exception) {
                Logger.log(exception);
            }
        }
        if (bitmap != null) {
  
            // Failures creating or writing the temp file, or getting the token, are not caught and
            // leave run through its declared exceptions.
            File file = File.createTempFile("avatar", ".jpg", StorageUtils.getSubdirectory("temp"));
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.close();
            String token = AuthService.getToken(avatarUploadTask.service);
            if (token != null) {
                String string = OnlineViewResource.sService.getAccessTokenUrl(avatarUploadTask.service, token, "social/UploadPhoto");
                try {
                    // The interruption checks let a cancelled task stop before uploading, and
                    // again before touching the profile.
                    if (!Thread.currentThread().isInterrupted()) {
                        String avatarUrl = null;
                        MultipartUploader multipartUploader = new MultipartUploader(new URL(string), false, null);
                        boolean bl;
                        try {
                            multipartUploader.writeFilePart("PhotoFile", file.getName(), new FileInputStream(file), null, true);
                            HttpURLConnection connection = multipartUploader.finish();
                            // Only HTTP 200 or 204 counts as success. Any other status skips the
                            // profile reload and leaves avatarUrl unchanged.
                            bl = 200 == connection.getResponseCode() || 204 == connection.getResponseCode();
                        }
                        finally {
                            // Disconnects even when writing the part or reading the response
                            // throws.
                            multipartUploader.disconnect();
                        }
                        if (bl && !Thread.currentThread().isInterrupted()) {
                            // blockingGet waits for the refreshed profile, so service.category is
                            // read only after the reload. Example: with a view width of 120, the
                            // URL becomes the category followed by "&width=120&height=120".
                            avatarUploadTask.profileRepository.getUserInfo(avatarUploadTask.service, true, false).blockingGet();
                            Service service = avatarUploadTask.service;
                            if (service != null && !TextUtils.isEmpty(service.category)) {
                                String string2 = service.category;
                                avatarUrl = String.format(Locale.US, "%s&width=%d&height=%d", string2, n, n);
                            }
                            // If category is empty or the service is null, avatarUrl is set to
                            // null rather than kept.
                            avatarUploadTask.avatarUrl = avatarUrl;
                        }
                    }
                }
                finally {
                    file.delete();
                }
            }
        }
    }
}
