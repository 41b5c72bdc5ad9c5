/*
 * A Jackson jr JSON subclass whose writer emits Date values as formatted strings. _defaultWriter
 * builds a DateFormattingWriter, and perOperationInstance makes a copy of it for each generator.
 * Both date hooks run one shared static formatter under a class-wide lock. writeField also writes
 * values of three detected type codes as string fields through toString.
 */
package app.telemetry;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.TreeCodec;
import com.fasterxml.jackson.jr.ob.JSON;
import com.fasterxml.jackson.jr.ob.impl.JSONWriter;
import com.fasterxml.jackson.jr.ob.impl.TypeDetector;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class EventDateConverter extends JSON {
    /**
     * One formatter is shared by every writer. The pattern gives millisecond precision and a
     * numeric zone offset, using the JVM default time zone because none is set.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    @Override
    public JSONWriter _defaultWriter(int i, TreeCodec treeCodec) {
        // The writer's type detector is built from the same feature bits passed in here.
        return new DateFormattingWriter(i, TypeDetector.forWriter(i));
    }

    public static final class DateFormattingWriter extends JSONWriter {

        public DateFormattingWriter(int features, TypeDetector descriptor) {
            super(features, descriptor, null);
        }

        public DateFormattingWriter(DateFormattingWriter parent, JsonGenerator key) {
            super(parent, key);
        }

        @Override
        public JSONWriter perOperationInstance(JsonGenerator key) {
            // The copy is tied to this call's generator and takes its settings from this writer
            // through the parent constructor.
            return new DateFormattingWriter(this, key);
        }

        @Override
        public void writeDateValue(Date value) throws IOException {
            String formattedDate;
            // SimpleDateFormat is not thread-safe, so each format call locks
            // SimpleDateFormat.class, and any other code that locks that class contends here.
            synchronized (SimpleDateFormat.class) {
                formattedDate = dateFormat.format(value);
            }
            writeStringValue(formattedDate);
        }

        @Override
        public void writeDateField(String name, Date value) throws IOException {
            String formattedDate;
            synchronized (SimpleDateFormat.class) {
                formattedDate = dateFormat.format(value);
            }
            writeStringField(name, formattedDate);
        }

        @Override
        public void writeField(String key, Object value) throws IOException {
            // A null value goes straight to the base class so findFullType is never called on a
            // missing type.
            if (value == null) {
                super.writeField(key, null);
                return;
            }

            Class<?> type = value.getClass();

            // Codes 28, 29 and 30 are written via toString as plain strings; any other code falls
            // through to the base serializer.
            switch (_typeDetector.findFullType(type)) {
                case 28:
                case 29:
                case 30:
                    writeStringField(key, value.toString());
                    break;
                default:
                    super.writeField(key, value);
            }
        }
    }
}
