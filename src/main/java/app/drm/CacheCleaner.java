/*
 * Frees disk space held by downloaded issues. deleteOldIssueFiles walks a copy of the stored issue
 * list, clears issues not read for a week and drops PDF ranges. It then sweeps the data directory
 * and the selected storage directory for year-named folders and for issue folders that no stored
 * issue owns, using YearNameFilter and IssueDirFilter. deleteFilesOlderThan is a separate
 * recursive age-based sweep.
 */
package app.drm;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import app.connection.StorageUtils;
import app.download2.Issue;
import app.di3.PressReaderApp;
import app.io.FileIO;
import logging.Logger;

public final class CacheCleaner {
   /**
    * Deletes only files modified before time, descending into subdirectories; directories
    * themselves stay, even when left empty.
    */
   public static void deleteFilesOlderThan(File directory, long time) {
      if (directory.exists()) {
         File[] files = directory.listFiles();
         if (files != null && files.length != 0) {
            for (File file : files) {
               if (file.isDirectory()) {
                  deleteFilesOlderThan(file, time);
               } else if (file.lastModified() < time) {
                  FileIO.deleteFile(file);
               }
            }
         }

      }
   }

   public static void deleteOldIssueFiles() {
      ArrayList<Issue> issues = (ArrayList)PressReaderApp.getInstance().getStorage().copyItems();
      // An empty issue list returns before the root sweep, so no folders are removed then.
      if (issues.isEmpty()) {
         return;
      }

      ArrayList keepDirs = new ArrayList<>();
      Calendar calendar = Calendar.getInstance();
      // Field 5 is Calendar.DATE, so weekAgo is seven days back; issues with no last-read date are
      // not cleared here.
      calendar.add(5, -7);
      Date weekAgo = calendar.getTime();
      Iterator<Issue> iterator = issues.iterator();

      while(iterator.hasNext()) {
         Issue issue = iterator.next();
         keepDirs.add(issue.getBaseDir(false));
         if (issue.lastReadDate != null && issue.lastReadDate.before(weekAgo)) {
            try {
               File[] files = issue.getStorageDir().listFiles(NotThumbnailFilter.INSTANCE);
               if (files != null) {
                  for (File file : files) {
                     FileIO.deleteRecursively(file);
                  }
               }
            } catch (Exception e) {
               Logger.logError(e);
            }
         }

         if (issue.hasPdf()) {
            issue.deletePdfRanges();
         }
      }

      File[] roots = new File[]{StorageUtils.getDataDir(true), PressReaderApp.getInstance().getServerConfig().selectedDir};

      for(int i = 0; i < 2; ++i) {
         File root = roots[i];
         if (root != null && root.exists()) {
            int year = Calendar.getInstance().get(1);
            ArrayList years = new ArrayList<>();

            // Ten year strings are built, from five years before the current year to four years
            // after it.
            for(int offset = -5; offset < 5; ++offset) {
               years.add(String.valueOf(year + offset));
            }

            try {
               if (root.exists()) {
                  File[] files = root.listFiles(new YearNameFilter(years));
                  for (File file : files) {
                     FileIO.deleteRecursively(file);
                  }
               }
            } catch (Exception | Error e) {
               Logger.logError(e);
            }

            try {
               File issuesDir = new File(root, "issues");
               if (issuesDir.exists()) {
                  File[] files = issuesDir.listFiles(new IssueDirFilter(keepDirs));
                  for (File file : files) {
                     FileIO.deleteRecursively(file);
                  }
               }
            } catch (Exception | Error e) {
               Logger.logError(e);
            }
         }
      }

   }
}
