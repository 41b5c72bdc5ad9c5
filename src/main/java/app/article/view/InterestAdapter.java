/*
 * RecyclerView ListAdapter that shows each Interest as a text cell and turns a tap into a Tag
 * action handed to the owning InterestsViewHolder. Item diffing uses the callback from that
 * holder's companion, so a submitted list updates only the cells DiffUtil reports as changed.
 */
package app.article.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;

import accounts.ViewActionListener;
import app.catalog5.Interest;
import app.issue2.Tag;
import jp.i_2;

public final class InterestAdapter extends ListAdapter<Interest, RecyclerView.ViewHolder> {
    public final InterestsViewHolder listener;

    /**
     * Plain holder: the cell's TextView is looked up on each bind rather than cached here.
     */
    public static final class InterestViewHolder extends RecyclerView.ViewHolder {
        public InterestViewHolder(View view) {
            super(view);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        i_2.f(parent, "parent");

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_homefeed_section_interest_cell, parent, false);

        return new InterestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        i_2.f(holder, "holder");

        Interest interest = getItem(position);
        // A new Tag and click listener are made on every bind, so a recycled cell never keeps the
        // previous interest's action.
        Tag tag = new Tag(interest.id, interest.name, 0.0);
        TextView text = holder.itemView.findViewById(R.id.homefeed_interest_cell_text);
        text.setText(interest.name);
        text.setOnClickListener(new ViewActionListener(listener, tag, 5));
    }

    public InterestAdapter(InterestsViewHolder listener) {
        super(InterestsViewHolder.Companion.getInterestDiffCallback());
        this.listener = listener;
    }
}
