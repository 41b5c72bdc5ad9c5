/*
 * Produces image files for article pictures, either JPEG crops cut from the issue's locally stored
 * page images or downloaded copies of the picture URL. It also builds that URL and can draw a
 * video icon onto a bitmap. getImageFile uses buildImageUrl for both the download source and the
 * cache file name. Failures are logged and reported as null rather than thrown.
 */
package app.drm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evsanor.ledevoirandroid.R;

import app.api.ServiceRequest;
import androidx.core.content.ContextCompat;
import app.connection.NetworkUtils;
import app.connection.StorageUtils;
import app.display.AppUtils;
import app.imageloader.ImageLoaderManager;
import app.imageloader.PageBitmapLoader;
import app.issue2.Article;
import app.issue2.ArticleImage;
import app.issue2.IssuePage;
import app.issue2.PageRect;
import app.di3.PressReaderApp;
import logging.Logger;
import app.resources.OnlineViewResource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ArticleImageFiles {
   /**
    * Draws the video icon, 48 density-independent pixels square, centered on the bitmap, which
    * must be mutable because a Canvas draws straight onto it. Example: at density 2 the icon is 96
    * pixels, and on a 480-pixel-wide bitmap its left edge is at (480 - 96) / 2 = 192.
    */
   public static void overlayVideoIcon(Bitmap bitmap) {
      Context context = PressReaderApp.getInstance().applicationContext;
      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_video);
      int size = (int)(48 * AppUtils.density);
      Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      Canvas iconCanvas = new Canvas(icon);
      drawable.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
      // SRC_IN keeps only the drawable's alpha and fills it with the filter color, so the icon
      // becomes a solid one-color shape.
      drawable.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
      drawable.draw(iconCanvas);
      iconCanvas.setBitmap((Bitmap)null);
      Canvas canvas = new Canvas(bitmap);
      canvas.drawBitmap(icon, (canvas.getWidth() - size) * 1.0F / 2.0F, (canvas.getHeight() - size) * 1.0F / 2.0F, null);
      canvas.setBitmap((Bitmap)null);
      icon.recycle();
   }

   /**
    * Returns the cached crop when it exists with content, otherwise builds and stores it. The
    * result is null when the image or its rectangle is null or any step throws, including running
    * out of memory. Only size 400 is kept as such; every other size is named as 100.
    */
   public static File getArticleImageFile(ArticleImage image, int size) {
      if (image != null && image.rect != null) {
         Article article = image.issue;
         IssuePage page = article.fallbackPublication;
         int pageNumber = page.pageIndex;
         File directory = article.issue.getIssueInfo().getSubDir("article_html_image/");
         File file = new File(directory, String.format(Locale.US, "%s_%s_%s_%s", article.issue.getId2(), article.getDisplayName(), image.id,
                 Integer.valueOf(size == 400 ? 400 : 100)));
         if (file.exists() && file.length() != 0L) {
            return file;
         }

         try {
            Bitmap bitmap;
            // Only size 400 tries the separate p<page>_bg.jpg file first; other sizes, or a
            // missing pages directory, read from the zip.
            if (size == 400 && article.issue.getIssueInfo().getPagesDir().exists()) {
               bitmap = PageBitmapLoader.loadBitmap(article.issue.getIssueInfo().getPagesDir(), "p" + pageNumber + "_bg.jpg");
            } else {
               bitmap = null;
            }

            if (bitmap == null) {
               // Entry lookup falls back from p<page>.jpg to p<page>.png to p<page>_bg.jpg and
               // takes the first that exists.
               ZipFile zipFile = new ZipFile(article.issue.getIssueInfo().getPagesDir());
               ZipEntry entry = zipFile.getEntry("p" + pageNumber + ".jpg");
               if (entry == null) {
                  entry = zipFile.getEntry("p" + pageNumber + ".png");
                  if (entry == null) {
                     entry = zipFile.getEntry("p" + pageNumber + "_bg.jpg");
                  }
               }

               BufferedInputStream stream = null;
               try {
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  // A mutable decode lets the foreground layer be painted onto the same bitmap;
                  // the copy below covers an immutable result, switching it to RGB_565.
                  options.inMutable = true;
                  stream = new BufferedInputStream(zipFile.getInputStream(entry));
                  bitmap = BitmapFactory.decodeStream(stream, null, options);
                  // An optional foreground layer is drawn over the page image
                  ZipEntry foregroundEntry = zipFile.getEntry("p" + pageNumber + "_fg.png");
                  if (foregroundEntry != null) {
                     if (!bitmap.isMutable()) {
                        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                        bitmap.recycle();
                        bitmap = copy;
                     }

                     BufferedInputStream foregroundStream = null;
                     try {
                        foregroundStream = new BufferedInputStream(zipFile.getInputStream(foregroundEntry));
                        (new Canvas(bitmap)).drawBitmap(BitmapFactory.decodeStream(foregroundStream), 0.0F, 0.0F, null);
                     } catch (OutOfMemoryError | Exception e) {
                        Logger.logError(e);
                     } finally {
                        if (foregroundStream != null) {
                           try {
                              foregroundStream.close();
                           } catch (IOException e) {
                              Logger.logError(e);
                           }
                        }
                     }
                  }
               } finally {
                  if (stream != null) {
                     try {
                        stream.close();
                     } catch (IOException e) {
                        Logger.logError(e);
                     }
                  }

                  try {
                     zipFile.close();
                  } catch (IOException e) {
                     Logger.logError(e);
                  }
               }
            }

            // Page rectangles are in page units, so scale is bitmap pixels per page unit. Example:
            // a 1200-pixel bitmap of a page 600 units wide gives scale 2, and a rectangle from 100
            // to 350 becomes 200 to 700.
            float scale = (float)bitmap.getWidth() / page.bounds.width;
            RectF bounds = image.rect.toRectF(scale);
            // Clamping keeps the crop inside the bitmap, since createBitmap throws when the region
            // crosses an edge; right and bottom are cut to the bitmap size, negative left and top
            // to zero.
            if (bounds.right > bitmap.getWidth()) {
               bounds = new RectF(bounds.left, bounds.top, bitmap.getWidth(), bounds.bottom);
            }

            if (bounds.bottom > bitmap.getHeight()) {
               bounds = new RectF(bounds.left, bounds.top, bounds.right, bitmap.getHeight());
            }

            if (bounds.left < 0.0F) {
               bounds.left = 0.0F;
            }

            if (bounds.top < 0.0F) {
               bounds.top = 0.0F;
            }

            Bitmap cropped = Bitmap.createBitmap(bitmap, (int)bounds.left, (int)bounds.top, (int)bounds.width(), (int)bounds.height());
            bitmap.recycle();
            FileOutputStream output = new FileOutputStream(file);

            try {
               cropped.compress(Bitmap.CompressFormat.JPEG, 80, output);
               cropped.recycle();
            } finally {
               output.close();
            }

            return file;
         } catch (OutOfMemoryError | Exception e) {
            Logger.logError(e);
         }
      }

      return null;
   }

   @Deprecated
   public static File getImageFile(ArticleImage image, int size, boolean scaled) {
      // Returns a cached download of the picture URL when it has content, otherwise downloads it
      // while connected; an empty URL or any throwable gives null.
      if (!TextUtils.isEmpty(image.getUrl())) {
         try {
            String imageUrl = buildImageUrl(image, size, scaled);
            URL url = new URL(imageUrl);
            File file = new File(StorageUtils.getSubdirectory("common"), ImageLoaderManager.cacheFileName(url.toString()));
            if (file.length() > 0L) {
               return file;
            }

            if (NetworkUtils.isConnected() && ServiceRequest.downloadFile(PressReaderApp.getInstance().getRouter().getDefaultService(), imageUrl, file)) {
               return file;
            }
         } catch (Throwable e) {
            Logger.logError(e);
         }
      }

      return null;
   }

   /**
    * Builds an absolute picture URL. With scaled set and a positive size and rectangle width, a
    * scale parameter is joined with & when the URL already has a query, else ?. Example: size 200
    * and width 100 give 200 * 100 / 100 = 200; size 600 gives 600, capped at 400. The division is
    * integer, so size 1 and width 300 give 0.
    */
   public static String buildImageUrl(ArticleImage image, int size, boolean scaled) {
      String url = image.getUrl();
      if (TextUtils.isEmpty(url)) {
         return url;
      }

      if (scaled) {
         PageRect rect = image.rect;
         if (rect != null && rect.width > 0 && size > 0) {
            url = android.support.v4.media.b_2.f(url).append(url.contains("?") ? "&" : "?").append("scale=")
                    .append(Math.min(400, size * 100 / image.rect.width)).toString();
         }
      }

      // Scheme-relative URLs get http: in front; anything still not starting with http is taken as
      // a path and prefixed with the default service's URL.
      if (url.startsWith("//")) {
         url = android.support.v4.media.a_2.f("http:", url);
      }

      return !url.startsWith("http") ? OnlineViewResource.sService.getServiceUrl(PressReaderApp.getInstance().getRouter().getDefaultService()) + url : url;
   }
}
