/*
 * Backs a list menu by turning each MenuItem into a row according to its type: 1 inflates a
 * header, 2 makes a spacer, and any other value binds a regular row. All inflation goes through a
 * ContextThemeWrapper built once from the given theme, and subclasses change headerLayoutRes and
 * itemLayoutRes to swap layouts. Regular rows are bound either by the item's own ItemClickHandler
 * or through a MenuItemViewHolder, then given a click listener, enabled state and content
 * description.
 */
package app.ui.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callbacks.DialogClickDispatcher;
import app.display.AppUtils;
import com.evsanor.ledevoirandroid.R;

import java.util.List;

/**
 * List adapter that draws headers, spacers and regular rows from MenuItem.type.
 */
public class MenuAdapter extends BaseAdapter {
	/**
	 * Zero does double duty here: the regular item type, the empty count, and View.VISIBLE in
	 * setVisibility calls.
	 */
	public static final int DEFAULT_VIEW_TYPE = 0;
	public final ContextThemeWrapper themedContext;
	/**
	 * May be null, in which case getCount reports 0.
	 */
	public List<? extends MenuItem> items;
	public int headerLayoutRes = R.layout.menu_list_item_header_light;
	public int itemLayoutRes = R.layout.menu_list_item_light;

	public MenuAdapter(Context context, List<MenuItem> list, int i) {
		themedContext = new ContextThemeWrapper(context, i);
		items = list;
	}

	public MenuAdapter(Context context, List<MenuItem> list) {
		this(context, list, R.style.Theme_Pressreader_Light);
	}

	@Override
	public final int getCount() {
		if (items != null) {
			return items.size();
		}
		return DEFAULT_VIEW_TYPE;
	}

	@Override
	public final MenuItem getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// Ids are not stable; every row reports 0.
		return 0;
	}

	@Override
	@SuppressLint({"ResourceType"})
	public View getView(int position, View view, ViewGroup viewGroup) {
		View convertView;
		MenuItem item = items.get(position);
		// A recycled view may carry the previous row's description; clearing it first keeps stale
		// text from being announced.
		if (view != null) {
			view.setContentDescription(null);
		}
		// Headers and spacers are always built fresh and ignore the recycled view.
		if (item.type == DEFAULT_VIEW_TYPE + 1) {
			convertView = LayoutInflater.from(themedContext).inflate(headerLayoutRes, viewGroup, false);
			String title = item.title;
			TextView textView = (TextView) convertView.findViewById(com.appboy.R.id.title);
			if (textView != null) {
				if (title == null) {
					// 8 is View.GONE, so a null title collapses the text view.
					textView.setVisibility(8);
				} else {
					textView.setText(title);
					textView.setVisibility(DEFAULT_VIEW_TYPE);
				}
			}
			View findViewById = convertView.findViewById(R.id.divider);
			if (findViewById != null) {
				int i;
				// The header at position 0 hides its divider, so a list starting with a header has
				// no line at its top; later headers show theirs.
				if (position != 0) {
					i = DEFAULT_VIEW_TYPE;
				} else {
					i = 8;
				}
				findViewById.setVisibility(i);
			}
		} else if (item.type == DEFAULT_VIEW_TYPE + 2) {
			convertView = new LinearLayout(themedContext);
			// Full-width spacer 4 dp tall.
			convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (4 * AppUtils.density)));
		} else {
			int layoutRes = item.layoutRes;
			// 0 means the item has no layout of its own and takes the adapter's itemLayoutRes.
			if (layoutRes == 0) {
				layoutRes = itemLayoutRes;
			}
			// The view's id is set to the layout it came from, so a recycled view is reused only
			// for the same layout; a BookmarkMenuItem's two-line row is never rebound into a
			// one-line row.
			if (view == null || view.getId() != layoutRes) {
				// Rows use the dark home-feed theme layered over the adapter's theme.
				view = LayoutInflater.from(new ContextThemeWrapper(themedContext, R.style.Theme_Pressreader_DarkHomefeed)).inflate(layoutRes, viewGroup, false);
				view.setId(layoutRes);
			}
			view.setActivated(item.activated);
			if (items.get(position) instanceof BookmarkMenuItem) {
				BookmarkMenuItem bookmarkMenuItem = (BookmarkMenuItem) items.get(position);
				TextView textView2 = (TextView) view.findViewById(R.id.subtitle);
				if (textView2 != null) {
					textView2.setVisibility(TextUtils.isEmpty(bookmarkMenuItem.subTitle) ? 8 : DEFAULT_VIEW_TYPE);
					textView2.setText(bookmarkMenuItem.subTitle);
				}
			}
			MenuItem.ItemClickHandler itemClickHandler = item.clickListener;
			// A custom handler takes over binding entirely; icon, title, count and right icon are
			// then left to it.
			if (itemClickHandler != null) {
				itemClickHandler.handleClick(view);
			} else {
				MenuItemViewHolder menuItemViewHolder = new MenuItemViewHolder(view);
				if (menuItemViewHolder.iconView != null) {
					menuItemViewHolder.iconView.setImageResource(item.iconRes);
					// Tint: disabled items are grey, enabled items with colorRes 0 are white, and
					// other enabled items use their colorRes.
					if (item.colorRes == 0 || !item.enabled) {
						menuItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(themedContext, item.enabled ? R.color.white : R.color.grey_1));
					} else {
						menuItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(themedContext, item.colorRes));
					}
				}
				if (menuItemViewHolder.titleView != null) {
					menuItemViewHolder.titleView.setText(item.title);
					menuItemViewHolder.titleView.setTextColor(ContextCompat.getColor(themedContext, item.enabled ? R.color.white : R.color.grey_1));
				}
				if (menuItemViewHolder.countView != null) {
					menuItemViewHolder.countView.setText(item.description);
					menuItemViewHolder.countView.setVisibility(TextUtils.isEmpty(item.description) ? 8 : DEFAULT_VIEW_TYPE);
				}
				if (menuItemViewHolder.rightIconView != null) {
					// For every default-bound row the right icon is cleared and its container
					// hidden.
					menuItemViewHolder.rightIconView.setImageResource(DEFAULT_VIEW_TYPE);
					menuItemViewHolder.rightIconParent.setVisibility(8);
				}
			}
			// Clearing first stops a recycled view keeping the previous row's listener; when both
			// listener and action are set, the action's dispatcher is set last and wins.
			if (item.listener == null && item.action == null) {
				view.setOnClickListener(null);
			}
			if (item.listener != null) {
				view.setOnClickListener(new MenuItemClickListener(item, position));
			}
			if (item.action != null) {
				view.setOnClickListener(new DialogClickDispatcher(item, 27));
			}
			view.setEnabled(item.enabled);
			String contentDesc = !TextUtils.isEmpty(item.contentDescription) ? item.contentDescription : item.title;
			// Uses contentDescription, else the title, prefixed with "Popup" and no space: a title
			// "Share" reads "PopupShare"; with neither, the description is null.
			view.setContentDescription(!TextUtils.isEmpty(contentDesc) ? "Popup" + contentDesc : null);
			return view;
		}
		return convertView;
	}
}
