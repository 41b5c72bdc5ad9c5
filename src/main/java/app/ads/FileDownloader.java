package app.ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import logging.Logger;

public final class FileDownloader {
    public static FileDownloader instance = new FileDownloader();

    public Set<String> downloadingUrls = Collections.synchronizedSet(new HashSet<>());



    /** Download file from URL to file, unless the file already exists
     *
     * @param file destination file
     * @param urlString URL of source
     * @return false if the file already exists, the URL is malformed or the download fails, true otherwise
     */
    public final boolean downloadFile(File file, String urlString) {
        // An existing file is never overwritten; a failed download deletes its partial file.
        if (!file.exists()) {
            URL url = null;
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                Logger.log(e);
                return false;
            }

            try (ReadableByteChannel rbc = Channels.newChannel(url.openStream());
                 FileOutputStream fos = new FileOutputStream(file)) {
                FileChannel fc = fos.getChannel();
                // A 16 KiB buffer is reused for each read; flip exposes the bytes just read for
                // writing and clear resets it for the next read.
                ByteBuffer buffer = ByteBuffer.allocate(16 * 1024);
                while (rbc.read(buffer) != -1) {
                    buffer.flip();
                    fc.write(buffer);
                    buffer.clear();
                }
                buffer.flip();
            } catch (IOException e) {
                Logger.log(e);
                file.delete();
                return false;
            }
            return true;
        }
        return false;
    }

}
