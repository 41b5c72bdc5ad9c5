/*
 * Lists languages in a RecyclerView, one row per Language showing its display name and a
 * locale-formatted count. Each row's click goes to a ViewClickHandler built from this adapter and
 * the language. The adapter also carries a NewspaperFilter and a settable listener whose callback
 * takes a language and a filter.
 */
package app.catalog.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Language;
import app.observers.ViewClickHandler;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.text.NumberFormat;
import java.util.List;

public final class LanguageAdapter extends RecyclerView.Adapter {

    public LanguageSelectListener listener;
    /**
     * The cast keeps the caller's list itself rather than a copy, so changes to it reach
     * getItemCount and binding only once the caller notifies the adapter.
     */
    public final List<Language> languages;
    public final NewspaperFilter filter;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageAdapter.LanguageViewHolder holder2 = (LanguageAdapter.LanguageViewHolder) holder;
        jp.i_2.f(holder2, "holder");
        Language theLanguage = this.languages.get(position);
        jp.i_2.f(theLanguage, "theLanguage");
        holder2.titleView.setText(theLanguage.displayName);
        // Uses the default-locale NumberFormat, so a count of 1234 shows as "1,234" in an English
        // locale.
        holder2.countView.setText(NumberFormat.getInstance().format(Integer.valueOf(theLanguage.count)));
        holder2.itemView.setOnClickListener(new ViewClickHandler(this, theLanguage, 8));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        jp.i_2.f(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.local_store_language_item, parent, false);
        jp.i_2.e(inflate, "from(parent.context).inf…uage_item, parent, false)");
        return new LanguageViewHolder(inflate);
    }

    @Override
    public final int getItemCount() {
        return this.languages.size();
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView countView;
        public final TextView titleView;

        public LanguageViewHolder(View view) {
            super(view);
            // The title id comes from another package's R class and the count id from the app's
            // own, so the row layout must define both.
            View findViewById = view.findViewById(com.appboy.R.id.title);
            jp.i_2.e(findViewById, "itemView.findViewById(R.id.title)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.count);
            jp.i_2.e(findViewById2, "itemView.findViewById(R.id.count)");
            this.countView = (TextView) findViewById2;
        }
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(Language language, NewspaperFilter newspaperFilter);
    }

    public LanguageAdapter(List<? extends Language> list, NewspaperFilter filter) {
        this.languages = (List<Language>) list;
        this.filter = filter;
    }
}
