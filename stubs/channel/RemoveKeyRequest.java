// Stands in for one request of Google Play services measurement's service channel (the code's name kept); IpcChannel drops it.
package channel;

public final class RemoveKeyRequest {
    public final IpcChannel channel;
    public final String key;

    public RemoveKeyRequest(IpcChannel channel, String key) {
        this.channel = channel;
        this.key = key;
    }
}
