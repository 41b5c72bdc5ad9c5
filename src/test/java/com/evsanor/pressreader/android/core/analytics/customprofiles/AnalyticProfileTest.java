/*
 * Checks AnalyticProfile.ProfileParser on three JSON shapes: camel-case keys, capitalised keys,
 * and a profile whose only key is an empty config object.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;

import org.junit.Test;

public class AnalyticProfileTest {

    @Test
    public void readsCustomTrackerProfilesInEitherSpelling() {
        AnalyticProfile lower = AnalyticProfile.ProfileParser.parse(JsonParser.parseString(
                "{\"trackerType\": 3, \"id\": \"p1\", \"trackerId\": \"UA-1\", \"version\": 7,"
                        + "\"config\": {\"events\": [{\"name\": \"open\", \"pattern\": \"issue/*\"}, {\"name\": \"read\", \"pattern\": \"article/*\"}]}}"));
        assertEquals(3, lower.type);
        assertEquals("p1", lower.id);
        assertEquals("UA-1", lower.trackerID);
        assertEquals(7L, lower.version);
        // The events array is read into a map keyed by event name, with the pattern as the value.
        assertEquals("issue/*", lower.config.events.get("open"));
        assertEquals(2, lower.config.events.size());

        AnalyticProfile upper = AnalyticProfile.ProfileParser.parse(JsonParser.parseString(
                "{\"Type\": 1, \"Id\": \"p2\", \"TrackerId\": \"T2\", \"Version\": 9,"
                        + "\"Config\": {\"Events\": [{\"Name\": \"share\", \"Pattern\": \"s/*\"}]}}"));
        // Capitalised Type fills the same type field that trackerType filled above.
        assertEquals(1, upper.type);
        assertEquals("T2", upper.trackerID);
        assertEquals(9L, upper.version);
        assertEquals("s/*", upper.config.events.get("share"));

        // Only an empty config is given, so every other field keeps its default.
        AnalyticProfile bare = AnalyticProfile.ProfileParser.parse(JsonParser.parseString("{\"config\": {}}"));
        // Absent keys leave type at -1, id null and version 0.
        assertEquals(-1, bare.type);
        assertNull(bare.id);
        assertEquals(0L, bare.version);
        // An empty config object gives a null config, not one with an empty event map.
        assertNull(bare.config);
    }
}
