/*
 * Lets a screen expose publication download state as live data, beside the publication's resource
 * provider.
 */
package download

import androidx.lifecycle.MutableLiveData
import app.connection.Resource
import app.connection.ResourceProvider

interface PublicationDownloadViewModel {
    val publicationDownloadLiveData: MutableLiveData<Resource<Any?>>

    val publication: ResourceProvider
}
