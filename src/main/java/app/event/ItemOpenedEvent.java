/*
 * Reports an Issue together with which of three actions happened to it; both values must be
 * non-null.
 */
package app.event;

import app.download2.Issue;

import kotlin.jvm.internal.Intrinsics;

public final class ItemOpenedEvent
{
    public final Issue item;
    public final Action type;

    public ItemOpenedEvent(final Issue item, final Action type) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(type, "type");
        this.item = item;
        this.type = type;
    }

    public enum Action {
        IS_OPENED,
        PDF_READY,
        SAMPLE_REMOVED
    }
}
