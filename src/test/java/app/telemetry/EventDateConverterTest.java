/*
 * Checks that EventDateConverter.asString writes a map event as JSON, with Date values, whether
 * top-level or inside a list, turned into text by the shared static dateFormat.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

public class EventDateConverterTest {

    @Test
    public void eventTimesAreWrittenAsIsoTextAtEveryDepth() throws Exception {
        TimeZone zone = EventDateConverter.dateFormat.getTimeZone();
        // dateFormat is static and shared, so the zone is pinned to UTC for a fixed expected text
        // and restored in the finally block for other tests.
        EventDateConverter.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("name", "open");
            // 86400000 ms is one day after the epoch; adding 1234 ms gives
            // 1970-01-02T00:00:01.234.
            event.put("time", new Date(86400000L + 1234L));
            event.put("nested", Collections.singletonList(new Date(0L)));

            assertEquals("{\"name\":\"open\",\"time\":\"1970-01-02T00:00:01.234+0000\","
                    + "\"nested\":[\"1970-01-01T00:00:00.000+0000\"]}",
                    new EventDateConverter().asString(event));
        } finally {
            EventDateConverter.dateFormat.setTimeZone(zone);
        }
    }
}
