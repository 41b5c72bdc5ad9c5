// Stands in for Play Core's asset pack session listener, which the code merged into
// app.oblanex.PackPromoter reaches (renamed package kept): told when a session's pack was promoted.
package app.oblanex;

public interface PackSessionListener {
    void onPackPromoted(int sessionId, String packName);
}
