/*
 * Holds the process-wide image loading pool and the map of tasks keyed by view, and derives cache
 * file names from image URLs. The constructor swaps the base executor for an ImageLoaderExecutor
 * whose core and maximum sizes are both twice the CPU count, with up to 128 queued tasks.
 * getInstance creates the single instance lazily.
 */
package app.imageloader;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import app.connection.TaskExecutor;

import logging.Logger;

public final class ImageLoaderManager extends TaskExecutor {
    public static ImageLoaderManager instance2;
    public final ConcurrentHashMap<Integer, BitmapTask> tasks = new ConcurrentHashMap<>();

    public ImageLoaderManager() {
        super("ImageLoaderManager-Default",
                2 * CPU_COUNT + 1,
                4 * CPU_COUNT + 1);
        executor = new ImageLoaderExecutor(this,
                2 * CPU_COUNT,
                2 * CPU_COUNT,
                new LinkedBlockingQueue<Runnable>(128),
                new TaskExecutor.NamedThreadFactory("ImageLoaderManager-Default"));
    }

    public static String cacheFileName(String link) {
        link = link.replaceAll("http://[^/]+/", "/");
        MessageDigest mdEnc = null;

        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.log(e);
        }

        mdEnc.update(link.getBytes());
        return new BigInteger(mdEnc.digest()).abs().toString(36);
    }

    public enum SizeMode {
        None,
        Width,
        Height
    }

    public static ImageLoaderManager getInstance() {
        if (instance2 == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance2 == null) {
                    instance2 = new ImageLoaderManager();
                }
            }
        }

        return instance2;
    }

}
