/*
 * Exposes the current reading source.
 */
package articles.events;

import app.talverex.ReadingSource;

public interface ViewStateProvider {
    ReadingSource getState();
}
