package app.oblanex;

public final class AssetPackLocation extends PackLocation {
    public final String assetsPath;
    public final String packPath;

    public AssetPackLocation(String str, String str2) {
        this.packPath = str;
        this.assetsPath = str2;
    }

    /**
     * Any PackLocation with storage method 0 and equal paths compares equal, not just this class;
     * null paths match only null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PackLocation) {
            PackLocation other = (PackLocation) obj;
            if (other.getPackStorageMethod() == 0) {
                String path = this.packPath;
                if (path == null ? other.getPackPath() == null : path.equals(other.getPackPath())) {
                    String assets = this.assetsPath;
                    if (assets == null ? other.getAssetsPath() == null : assets.equals(other.getAssetsPath())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final String getAssetsPath() {
        return this.assetsPath;
    }

    @Override
    public final int getPackStorageMethod() {
        return 0;
    }

    @Override
    public final String getPackPath() {
        return this.packPath;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.packPath == null ? 0 : this.packPath.hashCode();
        String str = this.assetsPath;
        // Combines both paths so it stays consistent with equals: locations with equal paths
        // always get the same hash.
        return ((hashCode ^ 0xd5009d89) * 1000003) ^ (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        String str = this.packPath;
        String str2 = this.assetsPath;
        StringBuilder sb = new StringBuilder("AssetPackLocation{packStorageMethod=0, path=");
        sb.append(str);
        // Produces e.g. "AssetPackLocation{packStorageMethod=0, path=p, assetsPath=a}".
        return androidx.appcompat.widget.i0_2.c(sb, ", assetsPath=", str2, "}");
    }
}
