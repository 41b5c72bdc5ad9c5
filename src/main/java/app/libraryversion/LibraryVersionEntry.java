package app.libraryversion;

/**
 * A library's name and version, as registered for the user-agent string.
 */
public abstract class LibraryVersionEntry {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
