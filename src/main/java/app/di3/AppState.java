package app.di3;

/**
 * App-wide screen state that views set as the user moves between them.
 */
public final class AppState {
    public boolean searchActive;

    public final void setSearchActive(boolean active) {
        this.searchActive = active;
    }
}
