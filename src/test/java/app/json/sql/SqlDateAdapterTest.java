package app.json.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.sql.Date;
import java.util.Locale;

import org.junit.Test;

public class SqlDateAdapterTest {

    static final class Row {
        Date issued;
    }

    @Test
    public void sqlDatesRoundTripAndBadDatesNameTheirPath() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlDateAdapter.FACTORY).create();

            Row row = gson.fromJson("{\"issued\": \"Jan 31, 2024\"}", Row.class);
            assertEquals("2024-01-31", row.issued.toString());
            assertEquals("{\"issued\":\"Jan 31, 2024\"}", gson.toJson(row));
            assertNull(gson.fromJson("{\"issued\": null}", Row.class).issued);

            JsonSyntaxException error = assertThrows(JsonSyntaxException.class,
                    () -> gson.fromJson("{\"issued\": \"2024-01-31\"}", Row.class));
            assertTrue(error.getMessage(), error.getMessage().contains("'2024-01-31' as SQL Date; at path $.issued"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
