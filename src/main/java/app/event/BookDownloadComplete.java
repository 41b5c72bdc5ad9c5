/*
 * Event carrying a downloaded Issue. Equality compares the issues, the hash is the issue's hash,
 * and toString labels it myLibraryItem. The constructor performs no null check.
 */
package app.event;

import app.download2.Issue;

import kotlin.jvm.internal.Intrinsics;

public final class BookDownloadComplete
{
    public final Issue libraryItem;
    
    public BookDownloadComplete(final Issue libraryItem) {
        this.libraryItem = libraryItem;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof BookDownloadComplete && Intrinsics.areEqual(this.libraryItem, ((BookDownloadComplete)o).libraryItem));
    }
    
    @Override
    public final int hashCode() {
        return this.libraryItem.hashCode();
    }
    
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("BookDownloadComplete(myLibraryItem=");
        builder.append(this.libraryItem);
        builder.append(')');
        return builder.toString();
    }
}
