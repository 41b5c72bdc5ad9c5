/*
 * Describes a storage location by a file, a base file and a title. Equality treats two entries as
 * the same location when PathComparison.isSamePath matches any file or base file of one entry
 * against any of the other. Since paths match by prefix, an entry for a folder equals one for a
 * path inside it.
 */
package app.storage;

import androidx.appcompat.widget.i0_2;

import app.util.ServiceLoaderUtils;

import java.io.File;

import jp.i_2;

import kotlin.text.StringsKt;

public final class StorageFileInfo {

    public static final PathComparison DEFAULT = new PathComparison();
    public boolean flagged;
    public File file;

    public File baseFile;

    public String title;

    // Two entries are equal when any of their files or base files match each other.
    @Override
    public final boolean equals(Object other) {
        // Object.equals is identity, so the same instance returns true before any path is
        // compared.
        if (super.equals(other)) {
            return true;
        }
        StorageFileInfo storageFileInfo = (StorageFileInfo) other;
        if (storageFileInfo == null) {
            return false;
        }
        File file1 = file;
        File file2 = storageFileInfo.file;
        // Comparison order: file with file, baseFile with baseFile, this file with the other's
        // baseFile, then this baseFile with the other's file; the first match yields true.
        if (!PathComparison.isSamePath(file1, file2)) {
            File file3 = baseFile;
            File file4 = storageFileInfo.baseFile;
            if (!PathComparison.isSamePath(file3, file4)) {
                File file5 = file;
                if (!PathComparison.isSamePath(file5, file4)) {
                    File file6 = baseFile;
                    if (!PathComparison.isSamePath(file6, file2)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals matches paths by prefix across files and base files, which no field-based hash
        // can follow, so all entries share one hash value.
        return 0;
    }

    @Override
    public final String toString() {
        return ServiceLoaderUtils.appendChar(android.support.v4.media.b_2.f("StorageFileInfo(file=")
                .append(file).append(", baseFile=").append(baseFile).append(", title="), title, ')');
    }

    public StorageFileInfo(File file, File baseFile, String title) {
        this.file = file;
        this.baseFile = baseFile;
        this.title = title;
    }

    public static final class PathComparison {
        /**
         * Files match when jp.i_2.a(file1, file2) holds, or when neither is null and either
         * absolute path starts with the other; a null on one side alone never matches. Example:
         * /data/books and /data/books/issue match in either order.
         */
        public static final boolean isSamePath(File file1, File file2) {
            if (!i_2.a(file1, file2)) {
                if (file1 == null || file2 == null) {
                    return false;
                }
                String str = file1.getAbsolutePath();
                i_2.e(str, "file1.absolutePath");
                String str2 = file2.getAbsolutePath();
                i_2.e(str2, "file2.absolutePath");
                // The false argument makes the prefix test case-sensitive.
                if (!StringsKt.startsWith(str, str2, false)) {
                    String str3 = file2.getAbsolutePath();
                    i_2.e(str3, "file2.absolutePath");
                    String str4 = file1.getAbsolutePath();
                    i_2.e(str4, "file1.absolutePath");
                    if (!StringsKt.startsWith(str3, str4, false)) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
