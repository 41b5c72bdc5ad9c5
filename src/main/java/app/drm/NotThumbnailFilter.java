/*
 * Accepts every regular file and any other entry not named thumbnail, so thumbnail folders survive
 * deletion.
 */
package app.drm;

import java.io.File;
import java.io.FileFilter;

public final class NotThumbnailFilter implements FileFilter {
   public static final NotThumbnailFilter INSTANCE = new NotThumbnailFilter();

   @Override
   public final boolean accept(File file) {
      return file.isFile() || !file.getName().equals("thumbnail");
   }
}
