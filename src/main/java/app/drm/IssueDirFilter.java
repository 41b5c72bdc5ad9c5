/*
 * Selects leftover issue directories for the cleanup sweep of the issues folder.
 */
package app.drm;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;

public final class IssueDirFilter implements FileFilter {
   public final List keepDirs;

   public IssueDirFilter(List keepDirs) {
      this.keepDirs = keepDirs;
   }

   @Override
   public final boolean accept(File file) {
      List keepDirs = this.keepDirs;
      // Accepts long directory names that are not among the directories to keep
      if (file.getName().length() > 20 && file.isDirectory()) {
         Iterator iterator = keepDirs.iterator();

         // Returns true once the list runs out without a match; absolute paths compare ignoring
         // case, and names of 20 characters or fewer never qualify.
         do {
            if (!iterator.hasNext()) {
               return true;
            }
         } while (!((File)iterator.next()).getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath()));
      }

      return false;
   }
}
