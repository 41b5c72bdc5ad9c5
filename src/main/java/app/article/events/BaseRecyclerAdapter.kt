package app.article.events

import androidx.recyclerview.widget.RecyclerView

/** Base of the adapters whose rows are plain view holders of several kinds. */
abstract class BaseRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
