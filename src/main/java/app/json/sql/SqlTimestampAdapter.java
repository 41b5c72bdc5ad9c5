/*
 * Serializes java.sql.Timestamp by delegating to whatever adapter Gson holds for java.util.Date.
 * It turns the Date read back into a Timestamp with the same millisecond value.
 */
package app.json.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampAdapter extends TypeAdapter {
    /**
     * Obtained from Gson in FACTORY. The private constructor leaves FACTORY as the only way to
     * build this adapter.
     */
    public final TypeAdapter<Date> dateAdapter;

    private SqlTimestampAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        Timestamp timestamp = (Timestamp) value;
        // Timestamp extends java.util.Date, so the value is passed to the Date adapter as it is,
        // null included.
        dateAdapter.write(writer, timestamp);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        Date date = dateAdapter.read(reader);
        // A null from the delegate stays null. Otherwise the new Timestamp carries the delegate's
        // millisecond value.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() == Timestamp.class) {
                TypeAdapter date = gson.getAdapter(Date.class);
                return (TypeAdapter<T>) new SqlTimestampAdapter(date);
            }
            return null;
        }
    };
}
