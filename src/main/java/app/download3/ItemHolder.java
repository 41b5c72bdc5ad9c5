/*
 * Holds one fixed Issue reference set at construction.
 */
package app.download3;

import app.download2.Issue;

public final class ItemHolder {
    public final Issue item;

    public ItemHolder(Issue item) {
        this.item = item;
    }
}
