/*
 * Parses a raw XML config into RegistrationField objects keyed by view id, resolving id and error
 * names as resources of the app's own package. The pull parser streams the file once per call.
 * Repeated calls on the same SparseArray add to it, with later fields replacing earlier ones of
 * the same id. A parse or I/O failure is logged and stops the reading, while fields already added
 * stay.
 */
package registration;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import app.di3.PressReaderApp;
import timber.log.Timber;

/** Reads the registration form's field config. */
public final class RegistrationFields {
    private RegistrationFields() {
    }

    /**
     * Adds each {@code <field>} of the raw XML resource to fields under its view id, replacing a
     * field with the same id. A resource id of 0 (no such config) adds nothing.
     */
    public static void load(SparseArray<RegistrationField> fields, int rawResId) {
        if (rawResId == 0) {
            return;
        }
        // Names are resolved through PressReaderApp's application context, so the app instance
        // must exist before load runs.
        Context context = PressReaderApp.getInstance().applicationContext;
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        try (InputStream in = resources.openRawResource(rawResId)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // Every start tag other than field, the root included, is skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"field".equals(parser.getName())) {
                    continue;
                }
                // The id attribute holds a resource entry name of type id; a name with no such
                // resource gives 0, and the field is dropped.
                int id = resources.getIdentifier(parser.getAttributeValue(null, "id"), "id", packageName);
                if (id == 0) {
                    continue;
                }
                String error = parser.getAttributeValue(null, "error");
                // A missing error attribute and an unknown string name both leave errorResId at 0.
                int errorResId = error == null ? 0 : resources.getIdentifier(error, "string", packageName);
                fields.put(id, new RegistrationField(id,
                        parser.getAttributeValue(null, "xmlName"),
                        parser.getAttributeValue(null, "tagName"),
                        Boolean.parseBoolean(parser.getAttributeValue(null, "required")),
                        errorResId));
            }
        } catch (Exception e) {
            // The stream is closed by try-with-resources before this runs.
            Timber.e(e);
        }
    }
}
