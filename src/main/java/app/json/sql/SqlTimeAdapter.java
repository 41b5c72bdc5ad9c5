/*
 * Converts java.sql.Time to and from JSON strings in the twelve-hour "hh:mm:ss a" form, and maps
 * JSON null to Java null in both directions. Gson uses it through FACTORY, which matches only the
 * exact raw type java.sql.Time.
 */
package app.json.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeAdapter extends TypeAdapter {
    /**
     * This formatter is shared per adapter and is not thread-safe, hence the synchronized blocks.
     * The hh field runs from 1 to 12, so the "a" marker is needed to tell morning hours from
     * afternoon hours, and that marker follows the default locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        Time time = (Time) value;
        if (time == null) {
            writer.nullValue();
        } else {
            String formattedDate;
            synchronized (this) {
                formattedDate = dateFormat.format(time);
            }
            writer.value(formattedDate);
        }
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        Time time;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            time = null;
        } else {
            String rawTime = reader.nextString();
            try {
                synchronized (this) {
                    Date parsedDate = dateFormat.parse(rawTime);
                    // Only the milliseconds of the parsed value are kept. Any fields the pattern
                    // lacks take the formatter's defaults.
                    time = new Time(parsedDate.getTime());
                }
            } catch (ParseException e) {
                // On failure it reports the input and its JSON path instead of returning null.
                String errorMessage = "Failed parsing '" + rawTime + "' as SQL Time; at path " +
                        reader.getPreviousPath();
                throw new JsonSyntaxException(errorMessage, e);
            }
        }
        return time;
    }

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // A null result defers to Gson's other factories for every type except exactly
            // java.sql.Time.
            return type.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };
}
