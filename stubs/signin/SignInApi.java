// Stands in for Google Play services' sign-in API object, under the name the code uses.
package signin;

public final class SignInApi {
}
