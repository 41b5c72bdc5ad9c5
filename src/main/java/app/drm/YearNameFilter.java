/*
 * Selects year-named leftover directories for the cache cleanup sweep.
 */
package app.drm;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;

public final class YearNameFilter implements FileFilter {
   public final List yearNames;

   public YearNameFilter(List yearNames) {
      this.yearNames = yearNames;
   }

   @Override
   public final boolean accept(File file) {
      List yearNames = this.yearNames;
      // Accepts long directory names that contain one of the given years
      if (file.getName().length() > 20 && file.isDirectory()) {
         Iterator iterator = yearNames.iterator();
         String year;

         // A directory is accepted as soon as one listed year appears anywhere in its name, even
         // inside a longer run of digits; an empty list accepts nothing.
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            year = (String)iterator.next();
         } while (!file.getName().contains(year));

         return true;
      }

      return false;
   }
}
