// Stands in for Google Play services' sign-in client options, under the name the code uses.
package signinclient;

public final class ClientSignInOptions {
    public static final ClientSignInOptions DEFAULT = new ClientSignInOptions();
}
