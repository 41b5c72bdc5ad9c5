// Stands in for one request of Google Play services measurement's service channel (the code's name kept); IpcChannel drops it.
package channel;

public final class MessageRequest {
    public final IpcChannel channel;
    public final Object message;
    public final int kind;

    public MessageRequest(IpcChannel channel, Object message, int kind) {
        this.channel = channel;
        this.message = message;
        this.kind = kind;
    }
}
