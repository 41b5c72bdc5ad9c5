package app.registration;

/**
 * The mapper that the components build for IssuesRepository (its second argument); no caller asks
 * anything of it.
 */
public final class ProfileMapper {
}
