/*
 * Holds one catalogue section's title, its position among sections and the ordered publication ids
 * it lists.
 */
package app.catalog;

import java.util.List;

public final class CatalogSection
{
    public final String name;

    public final int index;

    public final List<String> publicationIds;

    public CatalogSection(String key, String name, int index, List<String> publicationIds)
    {
        this.name = name;
        this.index = index;
        this.publicationIds = publicationIds;
    }
}
