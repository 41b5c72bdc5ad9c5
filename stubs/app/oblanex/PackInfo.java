// Stands in for the type of Play Core's pack metadata that app.oblanex.PackEntry stores (renamed
// package kept); nothing reads it, so it has no members.
package app.oblanex;

public final class PackInfo {
}
