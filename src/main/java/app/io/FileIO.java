/*
 * Static file and stream helpers. Several public methods are thin aliases: readAll, read and
 * readToBuilder behave like readStream, and deleteDirectory, deleteFile and delete behave like
 * deleteRecursively. Byte copies go through the private copy loop, which closes neither stream and
 * leaves closing to each caller's try-with-resources.
 */
package app.io;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import io.reactivex.CompletableEmitter;

/**
 * File and stream helpers: reading text, copying, zipping and unzipping, deleting trees.
 */
public final class FileIO {
    private static final int BUFFER_SIZE = 8192;

    private FileIO() {
    }

    /**
     * A null argument is ignored, and only IOException is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that will not close
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static StringBuilder readStream(InputStream stream) throws IOException {
        StringBuilder text = new StringBuilder();
        // Closing the reader also closes the stream, even when reading throws; invalid UTF-8 bytes
        // become replacement characters.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            char[] buffer = new char[BUFFER_SIZE];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                text.append(buffer, 0, read);
            }
        }
        return text;
    }

    public static StringBuilder readAll(InputStream stream) throws IOException {
        return readStream(stream);
    }

    public static StringBuilder read(InputStream stream) throws IOException {
        return readStream(stream);
    }

    public static StringBuilder readFully(InputStream stream) throws IOException {
        // The only reader that accepts null, which gives an empty builder.
        return stream != null ? readStream(stream) : new StringBuilder();
    }

    public static StringBuilder readToBuilder(InputStream stream) throws IOException {
        return readStream(stream);
    }

    public static void writeText(String text, File file) throws IOException {
        // Replaces any existing content; the writer is closed even when writing fails.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }

    public static void writeString(String text, File file) {
        try {
            writeText(text, file);
        } catch (IOException e) {
            // Wraps the checked exception for callers that cannot declare it.
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // Reads until the end of the stream.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Writes the stream to the file at path, replacing it; the stream is left open.
     */
    public static void copyToFile(InputStream stream, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            copy(stream, out);
        }
    }

    /**
     * Adds the stream as one entry of the zip.
     */
    public static void copy(ZipOutputStream zip, String entryName, InputStream stream) throws IOException {
        // The entry is closed so the next putNextEntry starts cleanly; the input stream is left
        // open.
        zip.putNextEntry(new ZipEntry(entryName));
        copy(stream, zip);
        zip.closeEntry();
    }

    public static void copy(File source, File target, boolean overwrite) throws IOException {
        // With overwrite false an existing target is an error; with true it is truncated and
        // rewritten.
        if (target.exists() && !overwrite) {
            throw new IOException(target + " exists");
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    /**
     * Renames the file, or copies and deletes it where a rename cannot (another volume).
     */
    public static void move(File source, File target, boolean overwrite) throws IOException {
        // An existing target is deleted first, only when overwrite is true, so renameTo can
        // succeed.
        if (target.exists()) {
            if (!overwrite) {
                throw new IOException(target + " exists");
            }
            target.delete();
        }
        // renameTo returns false rather than throwing. If the fallback copy throws, the source is
        // kept, because the delete is not reached.
        if (!source.renameTo(target)) {
            copy(source, target, overwrite);
            source.delete();
        }
    }

    public static boolean deleteRecursively(File file) {
        // A missing file counts as deleted, so deleting twice still returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles gives null for a plain file, which is then deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The children's results are ignored; a child left behind makes the final delete
                // of the directory fail and return false.
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(File directory) {
        return deleteRecursively(directory);
    }

    public static boolean deleteFile(File file) {
        return deleteRecursively(file);
    }

    public static boolean delete(File file) {
        return deleteRecursively(file);
    }

    /**
     * Unpacks every entry of the zip under the directory and adds each file's name to extracted;
     * stops when the emitter, if any, is disposed.
     */
    public static void unzip(File zip, File directory, List<String> extracted, CompletableEmitter emitter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            // Disposal is checked before each entry, so an entry already being written still
            // completes.
            while ((entry = in.getNextEntry()) != null && (emitter == null || !emitter.isDisposed())) {
                File target = entryFile(directory, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made because a file entry may come without its directory
                // entries.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                // The entry's full relative path is recorded; directory entries are not.
                extracted.add(entry.getName());
            }
        }
    }

    /**
     * Unpacks only the entries whose file names are listed, into the directory.
     */
    public static void extractFiles(File zip, File directory, List<String> names, CompletableEmitter emitter) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            java.util.Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements() && (emitter == null || !emitter.isDisposed())) {
                ZipEntry entry = entries.nextElement();
                // Only the base name is compared and used, so entries are flattened into the
                // directory; of two entries with the same name, the later one remains.
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || !names.contains(name)) {
                    continue;
                }
                directory.mkdirs();
                try (InputStream in = file.getInputStream(entry); OutputStream out = new FileOutputStream(new File(directory, name))) {
                    copy(in, out);
                }
            }
        }
    }

    private static File entryFile(File directory, String name) throws IOException {
        File target = new File(directory, name);
        // Canonical paths resolve .. and links, so a name like ../a.txt that lands outside the
        // directory aborts the unzip with an IOException, keeping files already written. The added
        // separator keeps /out2 from passing as inside /out.
        if (!target.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
            throw new IOException("Zip entry outside the target: " + name);
        }
        return target;
    }

    /**
     * A byte count for people: "512 B", "1.5 KB", "12.3 MB".
     */
    public static String formatSize(long bytes) {
        // Below 1024 the plain byte count is used: 512 gives "512 B". Negative counts land here
        // too.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides until the size is under 1024 or the unit is TB: 1536 gives 1.5 KB and 5,000,000
        // gives 4.8 MB. Sizes beyond that stay in TB, such as 2048.0 TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator whatever the device's locale.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
