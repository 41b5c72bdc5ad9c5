// Stands in for Play Core's internal asset pack session error (renamed package kept) that
// app.oblanex.PackPromoter throws: a message and the session it concerns.
package app.oblanex;

public final class AssetPackException extends RuntimeException {
    public final int sessionId;

    public AssetPackException(String message, int sessionId) {
        super(message);
        this.sessionId = sessionId;
    }
}
