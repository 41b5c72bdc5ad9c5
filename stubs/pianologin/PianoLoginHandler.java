// Stands in for a sign-in provider of the Piano ID client SDK that the app adds to its client; the stand-in client never calls it.
package pianologin;

public final class PianoLoginHandler {
}
