package app.telemetry;

import e5.a_2;
import f5.h_2;
import f5.j_2;
import y4.e;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class EventDateConverter extends a_2 {
    /**
     * SimpleDateFormat is not thread-safe, so every use below is synchronized on one class-wide
     * lock.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    @Override
    public h_2 b(int i) {
        // Every writer made here is a DateFormattingWriter, so child writers also format dates.
        return new DateFormattingWriter(i, j_2.f(i));
    }

    public static final class DateFormattingWriter extends h_2 {

        public DateFormattingWriter(int features, j_2 descriptor) {
            super(features, descriptor);
        }

        public DateFormattingWriter(DateFormattingWriter parent, e key) {
            super(parent, key);
        }

        @Override
        public h_2 c(e key) {
            // Nested writers keep this subclass so the date handling applies at every depth.
            return new DateFormattingWriter(this, key);
        }

        @Override
        public void i(Date value) throws IOException {
            String formattedDate;
            // Format under the lock but write outside it, so output I/O does not hold the shared
            // lock.
            synchronized (SimpleDateFormat.class) {
                formattedDate = dateFormat.format(value);
            }
            t(formattedDate);
        }

        @Override
        public void h(String name, Date value) throws IOException {
            String formattedDate;
            synchronized (SimpleDateFormat.class) {
                formattedDate = dateFormat.format(value);
            }
            q(name, formattedDate);
        }

        @Override
        public void j(String key, Object value) throws IOException {
            // A null value goes straight to the base class so b.e is never called on a missing
            // type.
            if (value == null) {
                super.j(key, null);
                return;
            }

            Class<?> type = value.getClass();

            switch (b.e(type)) {
                case 28:
                case 29:
                case 30:
                    // Values in type categories 28 to 30 are written as their toString text.
                    r(key, value.toString());
                    break;
                default:
                    super.j(key, value);
            }
        }
    }
}
