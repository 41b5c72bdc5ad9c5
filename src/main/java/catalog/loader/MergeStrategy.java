package catalog.loader;

/**
 * Represents strategy for merging fresh catalog content with already existing database.
 */
public enum MergeStrategy {

    /**
     * Order and names may be stored or compared, so change them with care.
     */
    Skip,

    Overwrite,

    Merge
}
