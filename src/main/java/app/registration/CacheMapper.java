package app.registration;

/**
 * The mapper IssuesRepository is given as its third argument; no caller asks anything of it.
 */
public final class CacheMapper {
}
