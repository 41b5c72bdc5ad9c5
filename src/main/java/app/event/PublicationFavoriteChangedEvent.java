/*
 * Event naming the newspaper whose favorite status changed. The newspaper must be non-null, and
 * equality, hash and toString all delegate to it.
 */
package app.event;

import app.catalog.Newspaper;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationFavoriteChangedEvent
{
    public final Newspaper newspaper;
    
    public PublicationFavoriteChangedEvent(final Newspaper newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        this.newspaper = newspaper;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // The same instance is equal at once. Otherwise the other object must be this type and
        // hold an equal newspaper, compared with a null-tolerant check.
        if (this != o) {
            if (o instanceof PublicationFavoriteChangedEvent) {
                final PublicationFavoriteChangedEvent publicationFavoriteChangedEvent = (PublicationFavoriteChangedEvent)o;
                if (Intrinsics.areEqual(this.newspaper, publicationFavoriteChangedEvent.newspaper)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        return this.newspaper.hashCode();
    }
    
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("PublicationFavoriteChanged(newspaper=");
        builder.append(this.newspaper);
        builder.append(')');
        return builder.toString();
    }
}
