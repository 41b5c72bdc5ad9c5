package app.oblanex;

/** A request about one asset pack, made within an install session. */
public abstract class PackRequest {
    public final int sessionId;
    public final String packName;

    public PackRequest(int sessionId, String packName) {
        this.sessionId = sessionId;
        this.packName = packName;
    }
}
