/*
 * Holds one issue in a final field; clone makes a shallow copy that shares the same issue, or logs
 * the error and returns null.
 */
package app.issue;

import app.download2.Issue;
import logging.Logger;

public final class LibraryItemHolder implements Cloneable {
    public final Issue item;

    public LibraryItemHolder(Issue item) {
        this.item = item;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(e);
            return null;
        }
    }
}
