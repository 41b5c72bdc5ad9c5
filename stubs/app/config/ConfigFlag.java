// Stands in for a Play Core type that app.oblanex.AssetPackUtils imports and never uses (renamed
// package kept).
package app.config;

public final class ConfigFlag {
}
