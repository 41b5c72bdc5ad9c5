/*
 * Declares an empty final subclass that adds no members.
 */
package app.talverex;

public final class ArticleDetailsPlaceholder extends a0.c_2 {
}
