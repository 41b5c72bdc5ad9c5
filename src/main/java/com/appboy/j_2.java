package com.appboy;

import android.util.Xml;

import com.google.gson.JsonParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.auth.DeviceAuthorizer;
import app.di3.PressReaderApp;
import app.settings2.ServiceWatcher;

/**
 * Background reads of the app that the shrinker gathered in one class; kind picks what is read
 * for the target.
 */
public final class j_2 implements Callable {
    public final Object target;
    public final int kind;

    public j_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 5:
                // DeviceAuthorizer.authorizeByUrl with no url: the device registers on the default
                // service, as the deauthorize-then-default calls elsewhere do.
                return ((DeviceAuthorizer) target).storage.getDefaultService();
            case 6: {
                // The service settings saved as a string resources file; none saved gives none.
                ServiceWatcher watcher = (ServiceWatcher) target;
                Map<String, String> settings = new HashMap<>();
                if (!watcher.context.getFileStreamPath(watcher.tag).exists()) {
                    return settings;
                }
                try (InputStream input = watcher.context.openFileInput(watcher.tag)) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(input, "UTF-8");
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                            String name = parser.getAttributeValue(null, "name");
                            settings.put(name, parser.nextText());
                        }
                    }
                }
                return settings;
            }
            case 9: {
                // A JSON cache file of the app, by its name.
                try (InputStream input = PressReaderApp.getInstance().applicationContext.openFileInput((String) target)) {
                    return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8));
                }
            }
            default:
                throw new IllegalStateException("no read of kind " + kind);
        }
    }
}
