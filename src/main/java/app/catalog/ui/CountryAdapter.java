package app.catalog.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Country;
import com.bumptech.glide.Glide;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import app.flags.CountryFlagLoader;
import app.glide.rx.RxUrlLoadModel;

import java.text.NumberFormat;
import java.util.List;

/**
 * Lists countries with a formatted publication count and a flag image.
 */
public final class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    public OnCountryClickListener listener;
    public final List<Country> countries;
    public final NewspaperFilter filter;

    public CountryAdapter(List<? extends Country> countries, NewspaperFilter filter) {
        // Unchecked cast from a covariant list; the adapter only reads from it, so widening the
        // element type is harmless.
        this.countries = (List<Country>) countries;
        this.filter = filter;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        Country theCountry = this.countries.get(position);

        holder.titleView.setText(theCountry.name);
        // Formats with the default locale, so grouping separators follow the device settings.
        holder.countView.setText(NumberFormat.getInstance().format(Integer.valueOf(theCountry.count)));
        // The flag is loaded through an Rx URL model keyed by the ISO code.
        Glide.with(holder.flagView)
                .load(new RxUrlLoadModel(new CountryFlagLoader().load(theCountry), theCountry.isoCode))
                .into(holder.flagView);

        // Rebound on every bind because holders are recycled.
        holder.itemView.setOnClickListener(new com.appboy.ui.widget.d_2(this, theCountry, 6));
    }

    @Override
    public CountryAdapter.CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_country_item, parent, false);

        return new CountryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public interface OnCountryClickListener {
        void onCountryClick(Country country, NewspaperFilter filter);
    }

    public final class CountryViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView countView;
        public final ImageView flagView;

        public CountryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(com.appboy.R.id.title);
            countView = (TextView) itemView.findViewById(R.id.count);
            flagView = (ImageView) itemView.findViewById(R.id.flag);
        }
    }
}
