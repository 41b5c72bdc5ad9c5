package adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the paged feed adapters: remembers whether a page is being loaded, so that scrolling
 * near the end does not start a second load.
 */
abstract class LoadingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var isLoading = false
}
