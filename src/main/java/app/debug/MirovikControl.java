package app.debug;

/**
 * Debug view onto the mirovik state.
 */
public interface MirovikControl {
    boolean isMirovikActive();

    boolean isMirovikEnabled();

    void releaseMirovik();

    Object requestMirovik(boolean z);
}
