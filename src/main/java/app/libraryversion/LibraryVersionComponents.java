package app.libraryversion;

import android.content.Context;

public final class LibraryVersionComponents {

  /**
   * Registers a LibraryVersionEntry component whose version is the fixed string given.
   */
  public static n9.b_2<?> createFixedComponent(
      String libraryName, String libraryVersion) {
    LibraryVersion version = new LibraryVersion(libraryName, libraryVersion);
    n9.b_2.b_3 builder = n9.b_2.a(LibraryVersionEntry.class);
    builder.e = 1;
    builder.f = new n9.a_2(version);
    return builder.b();
  }

  public static n9.b_2<?> createExtractedComponent(
      String libraryName, VersionExtractor<Context> contextVersionExtractor) {
    n9.b_2.b_3 builder = n9.b_2.a(LibraryVersionEntry.class);
    builder.e = 1;
    // Declares the Context dependency that LibraryVersionComponentFactory reads when the component
    // is built.
    builder.a(new n9.l_2(Context.class, 1, 0));
    builder.f = new LibraryVersionComponentFactory(libraryName, contextVersionExtractor);
    return builder.b();
  }

  public interface VersionExtractor<T> {
    String extract(T context);
  }
}
