/*
 * Declares one method that returns library versions as a single String.
 */
package app.libraryversion;

public interface LibraryVersionsProvider {

    String getLibraryVersions();
}
