package com.appboy;

import android.util.Xml;

import com.google.gson.JsonParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import app.api.ServiceRequest;
import app.article.parser.AttributeStartListener;
import app.auth.DeviceAuthorizer;
import app.connection.OrderHelper;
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
            case 3: {
                // OrderHelper.startLoading: the selected issue's "get-issues" answer (IssuesRepository's
                // parameters), its issue attributes as the server sends them.
                OrderHelper helper = (OrderHelper) target;
                HashMap<String, String> attributes = new HashMap<>();
                ServiceRequest request = new ServiceRequest("get-issues", false);
                request.responseElement.getChild("issue").setStartElementListener(new AttributeStartListener(attributes, 1));
                request.extraXml = "<CID>" + helper.state.cid + "</CID><issueDate>"
                        + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(helper.state.selectedDate.date) + "</issueDate>";
                request.sendDefault(helper.state.service, null);
                return attributes;
            }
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
