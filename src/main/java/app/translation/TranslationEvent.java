package app.translation;

/**
 * Bus event telling the auto-translation presenter to check the service again.
 */
public final class TranslationEvent {
}
