/*
 * Holds one newspaper query service passed in at construction.
 */
package catalog;

import app.newspapers.query.NewspaperQueries;

public final class CatalogHolder {
    public final NewspaperQueries service;

    public CatalogHolder(NewspaperQueries service) {
        this.service = service;
    }
}
