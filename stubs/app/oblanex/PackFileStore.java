// Stands in for Play Core's asset pack file store, which the code merged into app.oblanex.PackPromoter
// reaches (renamed package kept): the directory of one pack version, as PackPromoter calls it.
package app.oblanex;

import java.io.File;

public interface PackFileStore {
    File getPackDirectory(String packName, int version, long timestamp);
}
