// Stands in for one request of Google Play services measurement's service channel (the code's name kept); IpcChannel drops it.
package channel;

import android.os.Bundle;

public final class StoreEventRequest {
    public final IpcChannel channel;
    public final String storageType;
    public final String event;
    public final Bundle payload;

    public StoreEventRequest(IpcChannel channel, String storageType, String event, Bundle payload) {
        this.channel = channel;
        this.storageType = storageType;
        this.event = event;
        this.payload = payload;
    }
}
