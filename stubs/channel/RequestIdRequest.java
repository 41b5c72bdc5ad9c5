// Stands in for one request of Google Play services measurement's service channel (the code's name kept); IpcChannel drops it.
package channel;

public final class RequestIdRequest {
    public final IpcChannel channel;
    public final Resource resource;
    public final int kind;

    public RequestIdRequest(IpcChannel channel, Resource resource, int kind) {
        this.channel = channel;
        this.resource = resource;
        this.kind = kind;
    }
}
