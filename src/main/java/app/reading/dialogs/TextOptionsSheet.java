/*
 * Bottom sheet listing text options, a font-size menu item and a FontSettingsDialog item, shown
 * through a MenuAdapter. It opens expanded, and its width is limited when it is created.
 */
package app.reading.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evsanor.ledevoirandroid.R;

import java.util.ArrayList;

import articles.events.FontSettingsDialog;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem;
import kotlin.jvm.internal.Intrinsics;

public final class TextOptionsSheet extends BottomSheetDialog {

	public TextOptionsSheet(Context context) {
		// The theme wrapper is built inline because the superclass constructor must run first, so
		// the null check on context comes after it.
		super(new ContextThemeWrapper(context, R.style.Theme_Pressreader));
		Intrinsics.checkNotNullParameter(context, "context");
		ArrayList<MenuItem> list = new ArrayList<>();
		list.add(new MenuItem(1, 0, context.getString(R.string.btn_font_size), null, null));
		list.add(new FontSettingsDialog());
		ListView listView = new ListView(context);
		// A ColorDrawable of color 0 is transparent, so the items show no visible divider.
		listView.setDivider(new ColorDrawable(0));
		listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		listView.setAdapter(new MenuAdapter(context, list));
		setContentView(listView);
		// Open fully expanded
		getBehavior().setState(3);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);
		Window window = getWindow();
		if (window != null) {
			// A non-positive dimension becomes -1, which is MATCH_PARENT, and the height always
			// matches the parent.
			if (dimensionPixelSize <= 0) {
				dimensionPixelSize = -1;
			}
			window.setLayout(dimensionPixelSize, -1);
		}
	}
}
