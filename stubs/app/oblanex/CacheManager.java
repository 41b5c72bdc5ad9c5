// Stands in for the type of a static field of Play Core's code merged into app.oblanex.AssetPackUtils
// (renamed package kept); nothing sets or reads the field, so it has no members.
package app.oblanex;

public final class CacheManager {
}
