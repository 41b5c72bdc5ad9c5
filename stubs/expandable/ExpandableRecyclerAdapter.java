// Stands in for the expandable RecyclerView adapter library (not on Maven Central), under the name the code uses:
// groups and their children as one flattened list, a click on a group row opening or closing it.
package expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public abstract class ExpandableRecyclerAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int GROUP = 2;
    public static final int CHILD = 1;

    public final ExpandableList expandableList;

    public ExpandableRecyclerAdapter(List<? extends ExpandableGroup<?>> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup<?> group, boolean expanded);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup<?> group, int childIndex);

    /** Opens or closes the group at this flattened position; returns whether it is now open. */
    public boolean onGroupClicked(int position) {
        ExpandableList.Position pos = expandableList.getUnflattenedPosition(position);
        int groupFlat = position;
        int count = expandableList.groups.get(pos.groupPos).getItemCount();
        boolean expanded = !expandableList.expanded[pos.groupPos];
        expandableList.expanded[pos.groupPos] = expanded;
        notifyItemChanged(groupFlat);
        if (count > 0) {
            if (expanded) {
                notifyItemRangeInserted(groupFlat + 1, count);
            } else {
                notifyItemRangeRemoved(groupFlat + 1, count);
            }
        }
        return expanded;
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != GROUP) {
            return onCreateChildViewHolder(parent, viewType);
        }
        GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onGroupClicked(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableList.Position pos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup<?> group = expandableList.groups.get(pos.groupPos);
        if (pos.type == GROUP) {
            onBindGroupViewHolder((GVH) holder, position, group, expandableList.expanded[pos.groupPos]);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, pos.childPos);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    /** The groups, which of them are open, and the mapping of flattened positions to them. */
    public static final class ExpandableList {
        public final List<? extends ExpandableGroup<?>> groups;
        public final boolean[] expanded;

        public ExpandableList(List<? extends ExpandableGroup<?>> groups) {
            this.groups = groups;
            this.expanded = new boolean[groups.size()];
        }

        public int getVisibleItemCount() {
            int count = 0;
            for (int i = 0; i < groups.size(); i++) {
                count += 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
            }
            return count;
        }

        public Position getUnflattenedPosition(int flatPosition) {
            int remaining = flatPosition;
            for (int i = 0; i < groups.size(); i++) {
                if (remaining == 0) {
                    return new Position(GROUP, i, -1);
                }
                remaining--;
                int children = expanded[i] ? groups.get(i).getItemCount() : 0;
                if (remaining < children) {
                    return new Position(CHILD, i, remaining);
                }
                remaining -= children;
            }
            throw new IndexOutOfBoundsException("position " + flatPosition);
        }

        public static final class Position {
            public final int type;
            public final int groupPos;
            public final int childPos;

            public Position(int type, int groupPos, int childPos) {
                this.type = type;
                this.groupPos = groupPos;
                this.childPos = childPos;
            }
        }
    }
}
