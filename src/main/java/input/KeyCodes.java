package input;

import android.util.SparseIntArray;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import timber.log.Timber;

/**
 * Maps the key codes of a device's own keys to the standard codes the readers handle. The mapping
 * comes from a file of code=standard-code lines handed to the reader when it opens; keys that are
 * not listed keep their own code.
 */
public final class KeyCodes {
    public static final SparseIntArray mapping = new SparseIntArray();

    public static void load(File file) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            Timber.e(e);
            return;
        }
        synchronized (mapping) {
            mapping.clear();
            for (String name : properties.stringPropertyNames()) {
                try {
                    mapping.put(Integer.parseInt(name.trim()), Integer.parseInt(properties.getProperty(name).trim()));
                } catch (NumberFormatException e) {
                    Timber.e(e);
                }
            }
        }
    }

    public static int normalize(KeyEvent event) {
        int code = event.getKeyCode();
        synchronized (mapping) {
            return mapping.get(code, code);
        }
    }
}
