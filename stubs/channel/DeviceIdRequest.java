// Stands in for one request of Google Play services measurement's service channel (the code's name kept); IpcChannel drops it.
package channel;

public final class DeviceIdRequest {
    public final IpcChannel channel;
    public final Resource resource;

    public DeviceIdRequest(IpcChannel channel, Resource resource) {
        this.channel = channel;
        this.resource = resource;
    }
}
