// Stands in for the private parts of Crashlytics' report JSON transform (CrashlyticsReportJsonTransform) that lambdas merged into app classes reach: its one-method object parser and the steps that read one value of a report.
package app.parsing;

import android.util.JsonReader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonParser {

    private JsonParser() {
    }

    /** Reads one value from the reader. */
    public interface JsonParseable {
        Object parseJson(JsonReader jsonReader);
    }

    /** Reads one JSON object as its name/value entries, in order. */
    public static Map<String, Object> readEntry(JsonReader jsonReader) {
        try {
            Map<String, Object> entries = new LinkedHashMap<>();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                entries.put(jsonReader.nextName(), readValue(jsonReader));
            }
            jsonReader.endObject();
            return entries;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads one JSON value: an object as a map, an array as a list, numbers as their text. */
    public static Object readValue(JsonReader jsonReader) {
        try {
            switch (jsonReader.peek()) {
                case BEGIN_OBJECT:
                    return readEntry(jsonReader);
                case BEGIN_ARRAY:
                    List<Object> items = new ArrayList<>();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        items.add(readValue(jsonReader));
                    }
                    jsonReader.endArray();
                    return items;
                case BOOLEAN:
                    return jsonReader.nextBoolean();
                case NULL:
                    jsonReader.nextNull();
                    return null;
                default:
                    return jsonReader.nextString();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
