package app.libraryversion;

import android.content.Context;

/**
 * Builds a LibraryVersion whose version is extracted from the Context resolved in the container,
 * which must be an n9.r_2.
 */
public final class LibraryVersionComponentFactory implements n9.e {

  public final String libraryName;
  public final LibraryVersionComponents.VersionExtractor<Context> versionExtractor;

  public LibraryVersionComponentFactory(
      String libraryName, LibraryVersionComponents.VersionExtractor<Context> versionExtractor) {
    this.libraryName = libraryName;
    this.versionExtractor = versionExtractor;
  }

  @Override
  public final Object d(n9.c_2 container) {
    return new LibraryVersion(
        libraryName, versionExtractor.extract((Context) ((n9.r_2) container).a(Context.class)));
  }
}
