package app.pageslider

import android.view.MotionEvent
import android.view.View
import app.publications.ui.PublicationsHubFragment
import app.catalog.CatalogFilters
import app.navigation.FragmentHost
import com.evsanor.pressreader.android.pageslider.PageSliderView

// Kind 0 records the touched view on a page slider; any other kind opens the full catalog on release
class TouchDispatcher(val target: Any, val kind: Int): View.OnTouchListener {

	override fun onTouch(v: View?, event: MotionEvent): Boolean {
		return when(kind) {
			0 -> {
				(target as PageSliderView).activeView = v
				false
			}
			else -> {
				with(target as PublicationsHubFragment) {
					// Only release opens the catalog, but every event is consumed by returning
					// true.
					if (event.action == MotionEvent.ACTION_UP) {
						pageController.openSubscriptionOrFeed((activity as FragmentHost).secondaryFragment, CatalogFilters.createAllFilter(), false)
					}
				}
				true
			}
		}
	}
}
