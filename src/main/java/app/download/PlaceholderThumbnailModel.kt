package app.download

import android.content.Context
import android.view.View

import app.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.disposables.CompositeDisposable

/**
 * The cover of an empty featured slot: a title-less publication with no image to load and nothing
 * to open, so the slot keeps its place in the carousel.
 */
class PlaceholderThumbnailModel(subscription: CompositeDisposable, baseUrl: String, thumbnailSize: Int, thumbnailOrientation: Int) :
  NewspaperCardItem(Newspaper(), subscription, baseUrl, thumbnailSize, thumbnailOrientation, NewspaperFilter.FilterMode.All) {

  override val thumbnailUrl: Any?
    get() = null

  override fun bindView(context: Context, view: View, smartEnabled: Boolean) {
    // An empty slot has no publication to open.
  }
}
