/*
 * Checks the JSON that Gson writes with MapEntryListSerializer and ToStringSerializer registered:
 * a map becomes an array of [key, value] pairs, and a ValueWrapper becomes its text.
 */
package serializers;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import model.ValueWrapper;

import org.junit.Test;

public class MapEntryListSerializerTest {

    @Test
    public void pingVariablesGoOutAsKeyValuePairsAndValuesAsTheirText() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ValueWrapper.class, new ToStringSerializer())
                .registerTypeAdapter(Map.class, new MapEntryListSerializer())
                .create();
        Map<String, String> vars = new LinkedHashMap<>();
        vars.put("section", "news");
        vars.put("page", "3");

        // Map.class is passed because the adapter is registered for the raw Map type; pairs keep
        // the LinkedHashMap's insertion order.
        assertEquals("[[\"section\",\"news\"],[\"page\",\"3\"]]", gson.toJson(vars, Map.class));
        assertEquals("[[\"k\",\"v\"]]", gson.toJson(Collections.singletonMap("k", "v"), Map.class));
        assertEquals("[]", gson.toJson(Collections.emptyMap(), Map.class));
        // 12.5 comes out as a quoted string, not a JSON number.
        assertEquals("\"12.5\"", gson.toJson(new ValueWrapper(12.5)));
    }
}
