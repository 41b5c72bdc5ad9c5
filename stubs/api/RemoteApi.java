// Stands in for Google Play services measurement's client interface (the code's name kept), which
// RemoteCallClient implements over the measurement service channel.
package api;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface RemoteApi {
    String getUserAgent();

    List listItems(String itemType, String query);

    Map getProperties(String propertyType, String query, boolean decode);

    void sendSettings(Bundle settings);

    void putEventWithPayload(String event, String name, Bundle params);

    void removeKey(String key);

    void storeEvent(String storageType, String event, Bundle payload);

    void sendHit(String hit);

    int getLimit(String limitType);

    long nextRequestId();

    String getDeviceId();

    String getVersion();

    String getConfigSnapshot();
}
