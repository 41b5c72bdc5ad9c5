package app.registration;

/**
 * The mapper IssuesRepository is given as its third argument.
 */
public final class CacheMapper {
}
