/*
 * Shows subscriptions as single-line text rows. setItems replaces the whole list and rebinds every
 * row. Each row shows the item's title, and a tap goes through a BoundClickListener built from
 * this adapter and the row's item. listener starts as null.
 */
package ui.preference

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.authorization.ui.BoundClickListener
import app.subscription2.IxnoTorSubscription

/** The user's subscriptions, one row with the title each; a tap goes to the listener. */
class PreferenceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnPreferenceClickListener {
        fun onPreferenceClick(item: IxnoTorSubscription)
    }

    @JvmField
    var listener: OnPreferenceClickListener? = null

    private var items: List<IxnoTorSubscription> = emptyList()

    fun setItems(items: List<IxnoTorSubscription>) {
        this.items = items
        // Rebinds every row without item animations, since no change range is known.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * simple_list_item_1 has a TextView as its root, and the cast in onBindViewHolder depends on
     * that.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = item.title
        // A new listener is set on each bind, so a recycled row is tied to the item it now shows.
        holder.itemView.setOnClickListener(BoundClickListener(this, item, 4))
    }
}
