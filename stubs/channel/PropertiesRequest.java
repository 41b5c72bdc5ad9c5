// Stands in for one request of Google Play services measurement's service channel (the code's name kept); IpcChannel drops it.
package channel;

public final class PropertiesRequest {
    public final IpcChannel channel;
    public final String propertyType;
    public final String query;
    public final boolean decode;
    public final Resource resource;

    public PropertiesRequest(IpcChannel channel, String propertyType, String query, boolean decode, Resource resource) {
        this.channel = channel;
        this.propertyType = propertyType;
        this.query = query;
        this.decode = decode;
        this.resource = resource;
    }
}
