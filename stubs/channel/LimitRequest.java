// Stands in for one request of Google Play services measurement's service channel (the code's name kept); IpcChannel drops it.
package channel;

public final class LimitRequest {
    public final IpcChannel channel;
    public final String limitType;
    public final Resource resource;

    public LimitRequest(IpcChannel channel, String limitType, Resource resource) {
        this.channel = channel;
        this.limitType = limitType;
        this.resource = resource;
    }
}
