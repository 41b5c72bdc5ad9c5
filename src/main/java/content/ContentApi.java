/*
 * Declares no members; ContentRepository keeps one as a public field.
 */
package content;

public interface ContentApi {
}
