/*
 * Holds one Issue, checked non-null at construction.
 */
package app.event;

import app.download2.Issue;

import kotlin.jvm.internal.Intrinsics;

public final class ItemHolder
{
    public final Issue item;
    
    public ItemHolder(final Issue item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
    }
}
