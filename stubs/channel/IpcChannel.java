// Stands in for Google Play services measurement's service channel (the code's name kept): there is
// no measurement service on this side, so requests handed to it are dropped and never answered.
package channel;

public final class IpcChannel {
    public long idCounter;

    public void execute(Object request) {
        // Nothing to send the request to; its Resource stays unanswered, so callers use their
        // fallbacks.
    }
}
