/*
 * Splash screen steps that SplashViewModel posts on its stateLiveData.
 */
package app.params;

public enum SplashStep {
    Loading,
    Authorization,
    GDPR,
    Closed
}
