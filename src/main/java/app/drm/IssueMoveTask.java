/*
 * Moves an issue's files into the destination storage location as the body of an RxJava
 * Completable. Work happens only when destination equals the currently selected storage directory.
 * A clone of the issue is pointed at the new place, top-level files are copied across, the old
 * folders are deleted and the new cache directory is saved. Errors are logged and every path ends
 * in onComplete, so subscribers never receive an error.
 */
package app.drm;

import java.io.File;

import app.connection.StorageUtils;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.io.FileIO;
import logging.Logger;
import app.db.library.MyLibraryItemDbAdapter;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class IssueMoveTask implements CompletableOnSubscribe {
   public final File destination;
   public final Issue issue;

   public IssueMoveTask(File destination, Issue issue) {
      this.destination = destination;
      this.issue = issue;
   }

   @Override
   public final void subscribe(CompletableEmitter emitter) throws Exception {
      try {
         File destination = this.destination;
         File storageDirectory = PressReaderApp.getInstance().getServerConfig().selectedDir;
         boolean sameLocation;
         // Two null directories count as the same location; one null and one not do not, and then
         // nothing is moved.
         if (storageDirectory != null && destination != null) {
            sameLocation = storageDirectory.equals(destination);
         } else {
            sameLocation = storageDirectory == null && destination == null;
         }

         if (sameLocation) {
            // A missing source folder is only logged; the move still goes on.
            if (!this.issue.getBaseDir(true).exists()) {
               String message = "Newspaper is not available. Ignored. " + this.issue.getBaseDir(true).getAbsolutePath();
               Logger.Channel channel = Logger.instance;
               channel.tag("FileCleaner");
               channel.error(message);
            }

            Issue target = (Issue)this.issue.clone();
            // The clone's cache directory stays null unless the destination exists and is readable
            // and writable.
            target.cacheDir = null;
            if (this.destination != null) {
               File issueDirectory = target.getIssueDirectory(this.destination, true);
               if (this.destination.exists() && this.destination.canRead() && this.destination.canWrite()) {
                  target.cacheDir = issueDirectory;
               }
            }

            // Nothing is moved when the old and new base directories are already equal.
            if (!this.issue.getBaseDir(false).equals(target.getBaseDir(false))) {
               boolean pendingSync = this.issue.hasPendingSync();

               try {
                  // An issue with a pending sync is marked saved during the move and reset in
                  // finally, also after the storage-full return.
                  if (pendingSync) {
                     this.issue.markSaved();
                  }

                  File[] files = this.issue.getBaseDir(false).listFiles();
                  if (files != null) {
                     // Only plain files in the base directory are counted and copied; subfolders
                     // are not copied and are deleted with the old directories below.
                     long totalSize = 0L;

                     for (File file : files) {
                        if (file.isFile()) {
                           totalSize += file.length();
                        }
                     }

                     // At least 100 MB must stay free besides the files being moved
                     if (StorageUtils.getStorageSize(false, target.getBaseDir(true)) - totalSize < 104857600L) {
                        Logger.Channel channel = Logger.instance;
                        channel.tag("FileCleaner");
                        channel.error("Canceled. Destination storage is full");
                        return;
                     }

                     for (File file : files) {
                        if (file.isFile()) {
                           File targetFile = new File(target.getBaseDir(true), file.getName());
                           Logger.Channel channel = Logger.instance;
                           channel.tag("FileCleaner");
                           channel.debug("Move " + file.getAbsolutePath() + " TO " + targetFile.getAbsolutePath());
                           // An existing target file is removed first, and the source file is
                           // deleted after the copy attempt whether or not the copy succeeded.
                           targetFile.delete();

                           try {
                              FileIO.copy(file, targetFile, true);
                           } catch (Throwable e) {
                              Logger.logError(e);
                              Logger.Channel errorChannel = Logger.instance;
                              errorChannel.tag("FileCleaner");
                              errorChannel.error("Failed Move " + file.getAbsolutePath() + " TO " + targetFile.getAbsolutePath() + " " + e.toString());
                           }

                           file.delete();
                        }
                     }
                  }

                  FileIO.deleteRecursively(this.issue.getStorageDir());
                  FileIO.deleteRecursively(this.issue.getBaseDir(false));
                  Issue issue = this.issue;
                  // Only the cache directory is carried back to the original issue before its
                  // library row is updated.
                  issue.cacheDir = target.cacheDir;
                  MyLibraryItemDbAdapter.update2(issue);
               } finally {
                  if (pendingSync) {
                     this.issue.resetSavedFlag();
                  }

               }
            }
         }
      } catch (Throwable e) {
         Logger.Channel channel = Logger.instance;
         channel.tag("FileCleaner");
         channel.error(e.toString());
      } finally {
         emitter.onComplete();
      }

   }
}
