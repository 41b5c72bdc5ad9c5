// Stands in for one request of Google Play services measurement's service channel (the code's name kept); IpcChannel drops it.
package channel;

import android.os.Bundle;

public final class PutEventRequest {
    public final IpcChannel channel;
    public final String event;
    public final String name;
    public final Bundle params;
    public final boolean immediate;

    public PutEventRequest(IpcChannel channel, String event, String name, Bundle params, boolean immediate) {
        this.channel = channel;
        this.event = event;
        this.name = name;
        this.params = params;
        this.immediate = immediate;
    }
}
