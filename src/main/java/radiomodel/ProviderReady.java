package radiomodel;

/**
 * Signals that a radio provider has loaded its articles.
 */
public final class ProviderReady {
}
