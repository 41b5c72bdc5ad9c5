package serializers;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class MapEntryListSerializerTest {

    @Test
    public void mapsGoOutAsListsOfKeyValuePairs() {
        Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Map.class, new MapEntryListSerializer()).create();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("cid", "1234");
        map.put("date", "20240131");

        assertEquals("[[\"cid\",\"1234\"],[\"date\",\"20240131\"]]", gson.toJson(map));
        assertEquals("[[\"page\",\"3\"]]", gson.toJson(Collections.singletonMap("page", "3")));
        assertEquals("[]", gson.toJson(Collections.emptyMap()));
    }
}
