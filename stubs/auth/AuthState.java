// Stands in for the Compass SDK's session (the code's name kept): its id and the time it started.
package auth;

public final class AuthState {
    public final String a;
    public final long b;

    public AuthState(String a, long b) {
        this.a = a;
        this.b = b;
    }
}
