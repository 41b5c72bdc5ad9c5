package app.sections;

/**
 * Holds the issue whose sections MultiTask's default mode groups from its pages.
 */
public final class ObserverWrapper {
    public final Object issue;

    public ObserverWrapper(Object issue) {
        this.issue = issue;
    }
}
