/*
 * Callback interface for raw message strings; handling may throw IOException.
 */
package app.relay;

import java.io.IOException;

public interface MessageHandler {
    void onMessage(String message) throws IOException;
}
