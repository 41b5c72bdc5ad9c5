package app.registration;

/**
 * The mapper that the components build for IssuesRepository (its second argument).
 */
public final class ProfileMapper {
}
