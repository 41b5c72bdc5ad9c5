/*
 * Shared shape of queued actions: action id, JSON payload, target string and type code.
 */
package app.sync.actions;

import com.google.gson.JsonObject;

public abstract class OfflineAction {
    public long actionId;
    public JsonObject payload;

    public abstract String getTarget();

    public abstract int getActionType();

}
