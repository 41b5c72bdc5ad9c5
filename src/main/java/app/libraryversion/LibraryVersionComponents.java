/*
 * Builds component registrations that each add one LibraryVersionEntry to a set of entries. The
 * fixed form builds one LibraryVersion up front and returns it for every container. The extracted
 * form declares a required Context dependency, so its factory can call
 * container.get(Context.class) and work out the version when the component is created.
 */
package app.libraryversion;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public final class LibraryVersionComponents {

  public static Component<?> createFixedComponent(
      String libraryName, String libraryVersion) {
    LibraryVersion version = new LibraryVersion(libraryName, libraryVersion);
    Component.Builder<LibraryVersionEntry> builder = Component.intoSetBuilder(LibraryVersionEntry.class);
    builder.factory(container -> version);
    return builder.build();
  }

  public static Component<?> createExtractedComponent(
      String libraryName, VersionExtractor<Context> contextVersionExtractor) {
    Component.Builder<LibraryVersionEntry> builder = Component.intoSetBuilder(LibraryVersionEntry.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(new LibraryVersionComponentFactory(libraryName, contextVersionExtractor));
    return builder.build();
  }

  public interface VersionExtractor<T> {
    String extract(T context);
  }
}
