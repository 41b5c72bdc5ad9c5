/*
 * Produces a space-separated list of library/version pairs from two sources: the set given at
 * construction and the entries held in versionSource, whose value must be a Set. The constructor's
 * string is built once, and the entries in versionSource are joined again on each call.
 */
package app.libraryversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionInfo implements LibraryVersionsProvider {

  public final String libraryVersions;
  public final TaggedHolder versionSource;

  public LibraryVersionInfo(Set<LibraryVersionEntry> libraries,
                            TaggedHolder versionSource) {
    this.libraryVersions = joinLibraries(libraries);
    this.versionSource = versionSource;
  }

  /**
   * Example: entries a/1 and b/2 give "a/1 b/2", in the set's iteration order. An empty set gives
   * "".
   */
  public static String joinLibraries(Set<LibraryVersionEntry> libraries) {
    StringBuilder sb = new StringBuilder();
    Iterator<LibraryVersionEntry> iter = libraries.iterator();
    while (iter.hasNext()) {
      LibraryVersionEntry library = iter.next();
      sb.append(library.getLibraryName()).append('/').append(library.getVersion());
      if (iter.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  @Override
  public String getLibraryVersions() {
    Set<LibraryVersionEntry> registered;
    // Locks on the Set itself, so code that updates the set under the same lock cannot run while
    // the view is taken.
    synchronized ((Set) versionSource.value) {
      registered = Collections.unmodifiableSet((Set<LibraryVersionEntry>) versionSource.value);
    }
    if (registered.isEmpty()) {
      return libraryVersions;
    }

    // With libraryVersions "a/1" and a registered c/3, the result is "a/1 c/3". If the
    // constructor's set was empty, the result begins with a space.
    StringBuilder builder = new StringBuilder().append(libraryVersions).append(' ');
    Set<LibraryVersionEntry> bloatLibraries;
    synchronized ((Set) versionSource.value) {
      bloatLibraries = Collections.unmodifiableSet((Set<LibraryVersionEntry>) versionSource.value);
    }
    String bloatVersions = joinLibraries(bloatLibraries);
    return builder.append(bloatVersions).toString();

  }
}
