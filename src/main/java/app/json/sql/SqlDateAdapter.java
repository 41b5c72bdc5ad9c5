/*
 * Converts java.sql.Date to and from JSON strings in the "MMM d, yyyy" form, and maps JSON null to
 * Java null in both directions. FACTORY lets Gson pick this adapter only when the requested raw
 * type is exactly java.sql.Date.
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
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends TypeAdapter {
    /**
     * SimpleDateFormat is not thread-safe, so read and write lock on this adapter while they use
     * it. Month names follow the default locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public Object read(JsonReader reader) throws IOException {
        Date date;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            date = null;
        } else {
            String rawDate = reader.nextString();
            try {
                synchronized (this) {
                    java.util.Date parsedDate = dateFormat.parse(rawDate);
                    // Keeps only the millisecond value of the parsed java.util.Date.
                    date = new Date(parsedDate.getTime());
                }
            } catch (ParseException e) {
                // Wraps the parse error together with the JSON path, so callers can see which
                // value failed.
                String errorMessage = "Failed parsing '" + rawDate + "' as SQL Date; at path " +
                        reader.getPreviousPath();
                throw new JsonSyntaxException(errorMessage, e);
            }
        }
        return date;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        Date date = (Date) value;
        if (date == null) {
            writer.nullValue();
        } else {
            String formattedDate;
            synchronized (this) {
                formattedDate = dateFormat.format(date);
            }
            writer.value(formattedDate);
        }
    }

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null lets Gson consult other factories. Subclasses of java.sql.Date do not
            // match this check.
            return type.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };
}
