/*
 * A Callable for one page. It loads that page's layer bitmaps by the issue's storage key and the
 * page index, then flattens them onto a new bitmap with the first layer's size and config. call
 * returns the merged bitmap, or null when there are no layers or the first layer is null.
 */
package app.reader.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.evsanor.pressreader.android.view.PagesView;

import java.util.concurrent.Callable;

// Merges the layer bitmaps of a page into a single bitmap.
public final class PageBitmapLoader implements Callable {
   public final PagesView.IssuePagesAdapter page;
   public final int pageIndex;

   @Override
   public final Object call() {
      PagesView.IssuePagesAdapter page = this.page;
      int pageIndex = this.pageIndex;
      Bitmap[] layers = app.imageloader.PageBitmapLoader.loadPageLayers(page.issue.getStorageKey(), pageIndex);
      Bitmap result;
      if (layers != null && layers.length != 0 && layers[0] != null) {
         result = Bitmap.createBitmap(layers[0].getWidth(), layers[0].getHeight(), layers[0].getConfig());
         Canvas canvas = new Canvas(result);
         int count = layers.length;

         for(int i = 0; i < count; ++i) {
            Bitmap layer = layers[i];
            if (layer != null) {
               // Layers draw at the origin in array order, with later ones on top. Null layers are
               // skipped, so layers 0 and 2 of three still merge.
               canvas.drawBitmap(layer, new Matrix(), null);
            }
         }
      } else {
         result = null;
      }

      return result;
   }

   public PageBitmapLoader(PagesView.IssuePagesAdapter page, int pageIndex) {
      this.page = page;
      this.pageIndex = pageIndex;
   }
}
