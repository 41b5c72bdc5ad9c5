package layout;

/**
 * Kept by the sign-in dialog as its urlValidator; the dialog reads nothing from it.
 */
public final class AuthWebViewSizer {
}
