// Stands in for Play Core's asset pack state registry, which the code merged into
// app.oblanex.PackPromoter reaches (renamed package kept): refreshes one pack's state.
package app.oblanex;

public interface PackStateRegistry {
    void refreshPack(String packName);
}
