/*
 * Immutable name and version pair that registers a library in the component set. The constructor
 * null-checks both strings, so the getters, equals and hashCode never see null. equals accepts any
 * LibraryVersionEntry with matching getter values, not only this class.
 */
package app.libraryversion;

import javax.annotation.Nonnull;

public final class LibraryVersion extends LibraryVersionEntry {

  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  @Nonnull
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  @Nonnull
  public String getVersion() {
    return version;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersionEntry) {
      LibraryVersionEntry that = (LibraryVersionEntry) o;
      return this.libraryName.equals(that.getLibraryName())
          && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes both hashes as h = ((1*1000003) ^ nameHash) * 1000003 ^ versionHash, with int overflow
    // wrapping around.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

}
