/*
 * Debug operations for choosing the backend server mode, toggling debug mode and redoing device
 * authorization.
 */
package app.debug;

import java.util.List;

public interface DebugModeControl {
    String getServerMode();

    int getServerModeIndex();

    List<String> getServerModes();

    void reset();

    void setDebugMode(boolean z);

    void setServerMode(String str);
}
