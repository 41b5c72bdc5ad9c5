/*
 * Holds an asset pack location as a pack path and an assets path, always reporting storage method
 * 0. The equals, hashCode and toString methods are built only from those two paths, so two
 * instances with the same paths behave as the same value.
 */
package app.oblanex;

public final class AssetPackLocation extends com.google.android.play.core.assetpacks.AssetPackLocation {
    public final String assetsPath;
    public final String packPath;

    /**
     * The pack path comes first and the assets path second. Either may be null, and the equality,
     * hash and string methods all accept null.
     */
    public AssetPackLocation(String str, String str2) {
        this.packPath = str;
        this.assetsPath = str2;
    }

    /**
     * Any AssetPackLocation with storage method 0 and equal paths compares equal, not just this class;
     * null paths match only null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof com.google.android.play.core.assetpacks.AssetPackLocation) {
            com.google.android.play.core.assetpacks.AssetPackLocation other = (com.google.android.play.core.assetpacks.AssetPackLocation) obj;
            if (other.packStorageMethod() == 0) {
                String path = this.packPath;
                if (path == null ? other.path() == null : path.equals(other.path())) {
                    String assets = this.assetsPath;
                    if (assets == null ? other.assetsPath() == null : assets.equals(other.assetsPath())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final String assetsPath() {
        return this.assetsPath;
    }

    @Override
    public final int packStorageMethod() {
        // Fixed at 0. This is the same value that equals requires of the other object and that
        // toString prints.
        return 0;
    }

    @Override
    public final String path() {
        return this.packPath;
    }

    @Override
    public final int hashCode() {
        // A null path hashes to 0. The pack path's hash is xored with a fixed constant and
        // multiplied before the assets path's hash is folded in, so swapping the two paths
        // normally changes the result.
        int hashCode = this.packPath == null ? 0 : this.packPath.hashCode();
        String str = this.assetsPath;
        return ((hashCode ^ 0xd5009d89) * 1000003) ^ (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        String str = this.packPath;
        String str2 = this.assetsPath;
        StringBuilder sb = new StringBuilder("AssetPackLocation{packStorageMethod=0, path=");
        sb.append(str);
        return sb.append(", assetsPath=").append(str2).append("}").toString();
    }
}
