/*
 * Shows groups of Collection items as an expandable list, with an arrow row for each group and a
 * title row for each child collection. A click on a group row either lets the base adapter expand
 * or collapse it, or sends the group's first collection straight to selectionListener. The host
 * must set currentName before any click on a group that has no nested names, since that path reads
 * currentName with a non-null assertion and throws when it is null.
 */
package app.collections4

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import expandable.ExpandableRecyclerAdapter

class CollectionGroupAdapter(
    groups: List<ExpandableGroup<out Parcelable>>
) : ExpandableRecyclerAdapter<ArrowViewHolder, TitleViewHolder>(groups) {

    var currentName: String? = null
    var selectionListener: CollectionSelectionListener? = null

    override fun onGroupClicked(position: Int): Boolean {
        // The click arrives as a flat adapter position, which counts both group and child rows, so
        // it is first mapped back to an index into expandableList.groups.
        val group = expandableList.groups[expandableList.getUnflattenedPosition(position).groupPos]
        // A group holding nested collections ("a/b") expands or collapses;
        // any other group selects its first collection directly
        return if (group.items.any {
                (it as Collection).displayName.contains('/')
            })
            super.onGroupClicked(position)
        else {
            // With no listener set, nothing is reported, but the click still returns false and the
            // group does not toggle.
            selectionListener?.onCollectionSelected(
                group.items.first() as Collection,
                currentName!!
            )
            false
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int) =
        ArrowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.collection_group_row, parent, false))

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int) =
        TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.collection_child_row, parent, false))

    override fun onBindGroupViewHolder(holder: ArrowViewHolder, flatPosition: Int, group: ExpandableGroup<*>, expanded: Boolean) {
        holder.titleView.text = group.title
        // The arrow is refreshed on every bind, so a recycled holder never keeps the arrow state
        // of its previous group.
        if (expanded) holder.showExpandedArrow() else holder.showCollapsedArrow()
    }

    override fun onBindChildViewHolder(holder: TitleViewHolder, flatPosition: Int, group: ExpandableGroup<*>, childIndex: Int) {
        // The cast assumes every item in every group is a Collection and throws ClassCastException
        // otherwise.
        holder.titleView.text = (group.items[childIndex] as Collection).displayName
    }

    interface CollectionSelectionListener {
        fun onCollectionSelected(collection: Collection, collectionName: String)
        fun onCollectionDeselected(collection: Collection, collectionName: String)
    }
}
