// Stands in for the Braze (Appboy) SDK's user: the attributes are kept on this object only (no network, no tracking).
package com.appboy;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {
    private final String userId;
    private final Map<String, Object> attributes = new HashMap<>();

    public AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean setFirstName(String firstName) {
        return put("first_name", firstName);
    }

    public boolean setLastName(String lastName) {
        return put("last_name", lastName);
    }

    public boolean setEmail(String email) {
        return put("email", email);
    }

    public boolean setCustomUserAttribute(String key, String value) {
        return put(key, value);
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        return put(key, value);
    }

    public boolean setCustomUserAttribute(String key, int value) {
        return put(key, value);
    }

    public boolean setCustomUserAttribute(String key, long value) {
        return put(key, value);
    }

    public boolean setCustomUserAttribute(String key, float value) {
        return put(key, value);
    }

    public boolean setCustomUserAttribute(String key, double value) {
        return put(key, value);
    }

    public boolean setCustomAttributeArray(String key, String[] values) {
        return put(key, values);
    }

    /**
     * Every setter returns true and stores the value as given, while Braze's user checks keys and
     * values and can return false.
     */
    private synchronized boolean put(String key, Object value) {
        attributes.put(key, value);
        return true;
    }
}
