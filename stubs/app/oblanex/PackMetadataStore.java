// Stands in for Play Core's asset pack metadata store, which the code merged into
// app.oblanex.PackPromoter reaches (renamed package kept): it runs the metadata update PackPromoter
// builds.
package app.oblanex;

public interface PackMetadataStore {
    void execute(ServiceRepository update);
}
