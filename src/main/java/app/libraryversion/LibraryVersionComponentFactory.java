package app.libraryversion;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Builds a LibraryVersion whose version is extracted from the Context resolved in the container,
 * which must provide one.
 */
public final class LibraryVersionComponentFactory implements ComponentFactory {

  public final String libraryName;
  public final LibraryVersionComponents.VersionExtractor<Context> versionExtractor;

  public LibraryVersionComponentFactory(
      String libraryName, LibraryVersionComponents.VersionExtractor<Context> versionExtractor) {
    this.libraryName = libraryName;
    this.versionExtractor = versionExtractor;
  }

  @Override
  public final Object create(ComponentContainer container) {
    return new LibraryVersion(
        libraryName, versionExtractor.extract(container.get(Context.class)));
  }
}
