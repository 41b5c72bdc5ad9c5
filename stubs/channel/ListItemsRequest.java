// Stands in for one request of Google Play services measurement's service channel (the code's name kept); IpcChannel drops it.
package channel;

public final class ListItemsRequest {
    public final IpcChannel channel;
    public final String itemType;
    public final String query;
    public final Resource resource;

    public ListItemsRequest(IpcChannel channel, String itemType, String query, Resource resource) {
        this.channel = channel;
        this.itemType = itemType;
        this.query = query;
        this.resource = resource;
    }
}
