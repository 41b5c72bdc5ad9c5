/*
 * Shows the available services as rows in a ListView, plus an optional row to add an account or
 * sign in, and keeps one row marked as selected in step with the grandparent fragment, which must
 * implement AccountsHost. reloadAccounts rebuilds the shared items list through addServiceItem,
 * which also records each service's row index in a map. It then works out which service to select
 * and hands that row's index to selectItem. The inline adapter reads items directly by position,
 * so each change to the list is followed by notifyDataSetChanged. singlePanel is kept across
 * recreation under the key mIsSinglePanel, and when set it turns off both row selection and host
 * updates.
 */
package accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.analytics2.AnalyticsTracker;
import app.authorization.ui.BoundClickListener;
import app.connection.NetworkUtils;
import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.flow.ReaderModule;
import app.reading.fragments.BaseController;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class AccountsListFragment extends BaseController
{
    public static final int FIRST_INDEX = 0;

    /**
     * Data for one row; a null service marks the add-account or sign-in row, and selected is
     * changed only by selectItem.
     */
    public final class AccountItem
    {
        public String title;
        public Service service;
        public String details;
        public boolean enabled;
        public boolean selected;
        public View.OnClickListener clickListener;

        public AccountItem(Service service, String title, String details, boolean enable, View.OnClickListener listener)
        {
            this.service = service;
            this.title = title;
            this.details = details;
            this.enabled = enable;
            this.clickListener = listener;
        }
    }

    /**
     * Implemented by the fragment two levels up (getParentFragment().getParentFragment());
     * reloadAccounts reads its selected service and writes a new one back, so the selection
     * outlives a rebuild of this list.
     */
    public interface AccountsHost
    {
        Service getSelectedService();

        void setSelectedService(Service service);

        void onReloadRequested();

        void onSwitchRequested();
    }

    /**
     * Row data shared by the adapter and reloadAccounts; a row's position is its index here, and
     * the map built in reloadAccounts stores these indices, so both must be built together after
     * the clear.
     */
    public ArrayList<AccountItem> items = new ArrayList<>(3);
    public ListView listView;
    /**
     * When true, selectItem returns at once and reloadAccounts neither marks a row nor updates the
     * host.
     */
    public boolean singlePanel;

    public AccountsListFragment()
    {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            singlePanel = savedInstanceState.getBoolean("mIsSinglePanel", false);
        }

        listView = new ListView(inflater.getContext());

        BaseAdapter adapter = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return items.size();
            }

            @Override
            public Object getItem(int position)
            {
                return null;
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public int getViewTypeCount()
            {
                // Three types: 0 for a service row, 1 for the add row, and 2 for the position
                // equal to items.size(), which getCount never reaches.
                return 3;
            }

            @Override
            public int getItemViewType(int position)
            {
                if (position == items.size())
                {
                    return 2;
                }
                // For example, with two services and an add row, positions 0 and 1 give type 0 and
                // position 2 gives type 1.
                return items.get(position).service != null ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                if (position == items.size())
                {
                    // The footer row is not part of getCount(), so this position is never requested.
                    AnalyticsTracker.Tab tab = AnalyticsTracker.Tab.Accounts;
                    throw null;
                }

                // A layout is inflated only when no recycled row is offered; a recycled row keeps
                // whatever was set on it before, which is why enabled, selected, text, listener
                // and avatar are set again on every bind.
                if (convertView == null)
                {
                    convertView = ReaderModule.inflate2(parent, R.layout.accounts_list_item, parent, false);
                }

                AccountItem item = items.get(position);
                // enabled is false for non-offline services while an offline one is reachable (see
                // addServiceItem), so those rows show as disabled.
                convertView.setEnabled(item.enabled);
                convertView.setSelected(item.selected);

                ((TextView) convertView.findViewById(com.appboy.R.id.title)).setText(item.title);
                convertView.setContentDescription(item.title);

                if (item.service != null)
                {
                    convertView.setContentDescription("ServiceContentDescription_" + item.service);
                    TextView count = (TextView) convertView.findViewById(R.id.count);
                    // Empty or null details hide the count view; an anonymous service, for
                    // example, shows its unregistered label here.
                    if (TextUtils.isEmpty(item.details))
                    {
                        count.setVisibility(View.GONE);
                    }
                    else
                    {
                        count.setVisibility(View.VISIBLE);
                        count.setText(item.details);
                    }
                }
                else
                {
                    // The add row shows the plus icon and hides the avatar and count views.
                    convertView.findViewById(R.id.plus).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.avatar).setVisibility(View.GONE);
                    convertView.findViewById(R.id.count).setVisibility(View.GONE);
                }

                // A new listener is made on each bind so it carries this row's item and position
                // rather than those of the row the view was recycled from.
                convertView.setOnClickListener(new ItemClickListener(AccountsListFragment.this, item, position));

                ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
                // The service's category is used as the avatar URL, only for registered users with
                // a non-empty value; every other row falls to the placeholder.
                if (item.service != null && item.service.isRegisteredUser() && !TextUtils.isEmpty(item.service.category))
                {
                    // The size query is joined with & when the URL already has a ? and with ?
                    // otherwise; the %2$d value is 40 × density, so at density 2 both width and
                    // height are 80.
                    String imageUrl = item.service.category;
                    // Request the avatar at 40dp, converted to pixels.
                    imageUrl = String.format(ReaderModule.appendTwo(android.support.v4.media.b_2.f("%1$s"), imageUrl.contains("?") ? "&" : "?", "width=%2$d&height=%2$d"), imageUrl, (int) (40 * AppUtils.density));
                    ((RequestBuilder) Glide.with(avatar).load(imageUrl).placeholder(R.drawable.user_photo)).into(avatar);
                }
                else
                {
                    // Set explicitly so a recycled row does not keep another account's photo.
                    avatar.setImageResource(R.drawable.user_photo);
                }

                return convertView;
            }
        };
        listView.setAdapter(adapter);

        // Only an empty list loads here, with reload true so a default selection is applied;
        // onViewCreated then reloads again with reload false.
        if (items.isEmpty())
        {
            reloadAccounts(true);
        }

        return listView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView from the restored bundle.
        outState.putBoolean("mIsSinglePanel", singlePanel);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs right after onCreateView; reload false keeps the host's current selection when it
        // still has one.
        reloadAccounts(false);
    }

    /**
     * Appends one service row and stores its index in mapping; a service added twice keeps only
     * the later index, because put replaces the earlier value.
     */
    public final void addServiceItem(Service service, HashMap<Service, Integer> mapping)
    {
        boolean enabled = true;
        // While an offline service is reachable, only offline services stay clickable.
        if (!service.offline && PressReaderApp.getInstance().getSearch().hasReachableFavorite())
        {
            enabled = false;
        }

        String details;
        // Anonymous services show the unregistered string; others use the user info display name
        // when non-empty, else getDisplayNameOrName, with null turned into an empty string.
        if (service.isAnonymous())
        {
            details = PressReaderApp.getInstance().applicationContext.getString(R.string.unregistered);
        }
        else
        {
            UserInfo userInfo = service.userInfo;
            String name;
            if (userInfo != null && !TextUtils.isEmpty(userInfo.displayName))
            {
                name = userInfo.displayName;
            }
            else
            {
                name = service.getDisplayNameOrName();
            }
            details = name == null ? "" : name;
        }

        // Registered or offline services are titled with their display name; any other service
        // gets the generic account label.
        items.add(new AccountItem(service, (service.isRegisteredUser() || service.offline) ? service.getDisplayName() : getActivity().getString(R.string.pressreader_account), details, enabled, new BoundClickListener(this, service, 3)));
        mapping.put(service, items.size() - 1);
    }

    public final void reloadAccounts(boolean reload)
    {
        List<Service> services = PressReaderApp.getInstance().getRouter().getAllServices();
        // Cleared first so the new rows start at index 0 and match the indices written to mapping.
        items.clear();
        Service selectedService = null;
        HashMap<Service, Integer> mapping = new HashMap<>();
        Service newspapers = androidx.recyclerview.widget.g_2.a();
        // When the lookup above returns a service, it is removed from the list and added first, so
        // it takes row 0 and the loop does not add it again.
        if (newspapers != null)
        {
            services.remove(newspapers);
            addServiceItem(newspapers, mapping);
        }

        for (Service each : services)
        {
            addServiceItem(each, mapping);
        }

        // The add row appears only when online, sign-in is allowed and no offline service is
        // reachable. Its label depends on whether any service exists.
        if (NetworkUtils.isConnected() && PressReaderApp.getInstance().getSearch().isPrimaryReachable() && !PressReaderApp.getInstance().getSearch().hasReachableFavorite())
        {
            // The label is add_account when the router lists at least one service and sing_in when
            // it lists none.
            items.add(new AccountItem(null, getActivity().getString(!PressReaderApp.getInstance().getRouter().getAllServices().isEmpty() ? R.string.add_account : R.string.sing_in), null, true, new com.appboy.ui.inappmessage.views.a_2(this, 3)));
        }

        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

        // The cast throws ClassCastException if the grandparent fragment does not implement
        // AccountsHost.
        selectedService = ((AccountsHost) getParentFragment().getParentFragment()).getSelectedService();

        // With reload true the host's choice is replaced even when it is set; the fallback is the
        // leading service from above, which may be null, and then no row is selected.
        if (selectedService == null || reload)
        {
            // Prefer the first offline account, otherwise keep the leading service.
            Service result = newspapers;
            for (Service each : PressReaderApp.getInstance().getSearch().filterReachable(false))
            {
                if (each.offline)
                {
                    result = each;
                    break;
                }
            }
            selectedService = result;
        }

        // mapping.containsKey skips a selected service that is no longer listed, leaving all
        // freshly built rows unselected.
        if (selectedService != null && mapping.containsKey(selectedService) && !singlePanel)
        {
            selectItem(items, mapping.get(selectedService));
            // The host is written only on reload or when its value differs, so an unchanged
            // selection is not set again.
            if (reload || ((AccountsHost) getParentFragment().getParentFragment()).getSelectedService() != selectedService)
            {
                ((AccountsHost) getParentFragment().getParentFragment()).setSelectedService(selectedService);
            }
        }
    }

    /**
     * Marks the row at index as selected and clears the flag on all other rows, then scrolls the
     * list to it and redraws.
     */
    public final void selectItem(List<AccountItem> items, int index)
    {
        if (singlePanel)
        {
            return;
        }

        for (int i = 0; i < items.size(); i++)
        {
            items.get(i).selected = i == index;
        }

        listView.setSelection(index);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
