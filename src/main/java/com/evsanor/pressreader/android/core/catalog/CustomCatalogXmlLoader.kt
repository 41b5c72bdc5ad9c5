/*
 * Keeps a catalog updater and its service, declares the Publication record that Moshi maps to JSON
 * and an event pairing an updater with publications, and deletes stored rows tied to the service's
 * ID.
 */
package com.evsanor.pressreader.android.core.catalog

import android.database.sqlite.SQLiteDatabase
import app.di3.PressReaderApp
import storage.CategoryQueries
import storage.SupplementQueries
import com.evsanor.pressreader.android.core.Service
import com.squareup.moshi.JsonClass

class CustomCatalogXmlLoader(catalog: CatalogUpdater) {

    @JvmField val service: Service = catalog.service
    @JvmField val updater: CatalogUpdater = catalog

    /**
     * Every property is non-null, so the generated adapter rejects a JSON object that omits or
     * nulls any of the six keys.
     */
    @JsonClass(generateAdapter = true)
    data class Publication(
        @JvmField val cid: String,
        val tag: String,
        @JvmField val categories: List<String>,
        @JvmField val supplements: List<String>,
        @JvmField val editions: List<String>,
        @JvmField val nightEdition: String
    )

    data class CustomCatalogLoadedEvent(
        val catalog: CatalogUpdater,
        val publications: List<Publication>
    )

    /**
     * Removes the stored data of the service, including its newspaper editions.
     */
    fun clearServiceData(database: SQLiteDatabase) {
        CategoryQueries.deleteForService(database, service.serviceId)
        PressReaderApp.getInstance().publicationCategoryQueries.deleteForService(database, service.serviceId)
        SupplementQueries.deleteForService(database, service.serviceId)
        /**
         * The service ID is written straight into the where clause, so no where arguments are
         * passed.
         */
        database.delete("newspaper_edition", "service_id=${service.serviceId}", null)
    }
}
