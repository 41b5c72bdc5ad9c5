package com.appboy.ui.inappmessage.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.evsanor.pressreader.android.ImageGalleryFragment;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.article.view.GiftViewHolder;
import app.connection.AppUpdateController;
import app.event.ViewControl;
import app.pageslider.PageSliderSectionAdapter;
import app.pageslider.TitleViewHolder;
import app.fragments2.MoreFragment;
import app.reader.views.ThemedPopupWindow;
import app.reading.dialogs.EditCollectionDialog;
import app.ui.menu.MenuAdapter;

/**
 * Click listener shared by several views; the kind selects what a click does on the target.
 */
public final class a_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                ((ImageGalleryFragment) target).requireActivity().onBackPressed();
                return;
            case 4:
                // The downloaded update is installed, which restarts the app.
                ((AppUpdateController) target).appUpdateManager.completeUpdate();
                return;
            case 5:
                // The text view's listen button starts the radio, as FlowFragment's own
                // iv_tools_listen listener (d_2 9) and its listen menu item do.
                FlowFragment.postEvent((FlowFragment) target, ViewControl.ControlType.Radio, null, 2, null);
                return;
            case 6: {
                // The toolbar menu shows buildMenuItems() in mActionWindow, the popup that the font
                // item (showDialogAfterDismiss) and the layout listener dismiss.
                FlowFragment fragment = (FlowFragment) target;
                ThemedPopupWindow popup = ThemedPopupWindow.create(view.getContext());
                popup.setAdapter(new MenuAdapter(view.getContext(), fragment.buildMenuItems()));
                popup.setAnchorView(view);
                fragment.mActionWindow = popup;
                popup.show();
                return;
            }
            case 7: {
                Activity activity = findActivity(((LocalStoreToolBar) target).getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 10:
                // A signed-in user's photo picks a new avatar, as AccountDetailsFragment's avatar
                // does (DialogClickDispatcher 3, LoginHelper.start).
                ((MoreFragment) target).getAvatarUploadPresenter().start();
                return;
            case 16:
                // A row of the page slider's section list; its holder is the row's tag.
                ((PageSliderSectionAdapter) target).onSectionTapped((TitleViewHolder) view.getTag());
                return;
            case 20: {
                PublicationsFilterView filterView = (PublicationsFilterView) target;
                if (filterView.getListener() != null) {
                    filterView.getListener().onClose();
                }
                return;
            }
            case 26:
                ((EditCollectionDialog) target).close();
                return;
            case 28:
                // Thumbnail and open button open the gift through its direct link.
                ((GiftViewHolder) target).requestDirectLink();
                return;
            default:
                throw new IllegalStateException("no click handler " + kind);
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
