/*
 * Renders a gift campaign card in the feed: colors, texts, the owner's avatar, share and open
 * buttons, a cover image and a newspaper thumbnail, all driven by the Campaign inside a TokenItem.
 * bind tears down the previous item's subscriptions and progress dialog before reading the new
 * campaign. recycle releases the same things, plus the image loads and the listener. Clicks on the
 * thumbnail, open and share buttons go to listeners built around this holder in the constructor.
 * requestDirectLink shows a progress dialog and fetches a link for the current gift through a REST
 * call whose subscription lives in disposables, so a rebind or recycle cancels it.
 */
package app.article.view;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;
import app.authorization.ui.SwitchClickListener;
import app.comments.handlers.MultiCaseConsumer;
import app.di3.PressReaderApp;
import app.discussion.AppConfig;
import app.discussion.Campaign;
import app.event.ResponseMapper;
import app.feed2.FeedItem;
import app.feed2.TokenItem;
import app.flow.ReactiveHandler;
import app.imageloading.ImageLoaderModule;
import app.issue2.TaskCallback;
import app.reading.article.ImagePicker;
import app.talverex.ReadingSource;
import app.auth2.CancelCallbackListener;
import app.util.ServiceLoaderUtils;
import articles.events.HomeFeedListener;
import callbacks.ArticleCallbacks;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class GiftViewHolder extends ArticleViewHolder3
{
    public static final int VIEW_TYPE;
    /**
     * Campaign of the current item. It is replaced on each bind and read by requestDirectLink, so
     * requestDirectLink needs a prior bind.
     */
    public Campaign gift;
    public HomeFeedListener listener;
    /**
     * Cover id the background image was last loaded for. bind skips a new cover load when the id
     * matches, and resets this to null when the gift has no cover.
     */
    public String lastImageUrl;
    /**
     * Current progress dialog, or null. It is volatile, so a write on one thread is visible to
     * reads on another.
     */
    public volatile ProgressDialog progressDialog;
    /**
     * Subscriptions for the cover config and the direct link request. They are cleared on bind and
     * on recycle to drop work belonging to a previous item.
     */
    public final CompositeDisposable disposables;
    public final View giftContainer;
    public final View defaultLayout;
    public final View customLayout;
    public final ImageView imageBackground;
    public final Button openButton;
    public final NewspaperThumbnailView thumbnail;
    public final TextView thumbnailTitle;
    public final AvatarView avatarDefault;
    public final AvatarView avatarCustom;
    public final TextView userName;
    public final TextView userDescription;
    public final TextView userNameCustom;
    public final TextView userDescriptionCustom;
    public final View customShadow;
    public final View shareParent;
    public final Button shareButton;
    public final TextView shareDescription;
    public final Button shareButtonNotClaimed;
    public final TextView text;
    public Service service;
    
    static {
        VIEW_TYPE = 0;
    }
    
    public GiftViewHolder(final View view) {
        super(view);
        this.disposables = new CompositeDisposable();
        this.giftContainer = view.findViewById(R.id.gift_container);
        this.defaultLayout = view.findViewById(R.id.defaultLayout);
        this.customLayout = view.findViewById(R.id.customLayout);
        this.imageBackground = (ImageView)view.findViewById(R.id.imageBackground);
        this.openButton = (Button)view.findViewById(R.id.open_button);
        this.thumbnail = (NewspaperThumbnailView)view.findViewById(R.id.thumbnail);
        this.thumbnailTitle = (TextView)view.findViewById(R.id.thumbnailTitle);
        this.avatarDefault = (AvatarView)view.findViewById(R.id.avatarDefault);
        this.avatarCustom = (AvatarView)view.findViewById(R.id.avatarCustom);
        this.userName = (TextView)view.findViewById(R.id.user);
        this.userDescription = (TextView)view.findViewById(R.id.userDescription);
        this.userNameCustom = (TextView)view.findViewById(R.id.userCustom);
        this.userDescriptionCustom = (TextView)view.findViewById(R.id.userDescriptionCustom);
        this.customShadow = view.findViewById(R.id.customShadow);
        this.shareParent = view.findViewById(R.id.share_parent);
        this.shareButton = (Button)view.findViewById(R.id.share_button);
        this.shareDescription = (TextView)view.findViewById(R.id.share_description);
        this.shareButtonNotClaimed = (Button)view.findViewById(R.id.share_button_not_claimed);
        this.text = (TextView)view.findViewById(com.appboy.R.id.text);
        // A single listener instance serves both the thumbnail and the open button, so both react
        // the same way.
        final com.appboy.ui.inappmessage.views.a_2 clickListener = new com.appboy.ui.inappmessage.views.a_2(this, 28);
        this.thumbnail.setOnClickListener(clickListener);
        this.openButton.setOnClickListener(clickListener);
        this.shareButton.setOnClickListener((View.OnClickListener)new SwitchClickListener(this, 23));
        this.shareButtonNotClaimed.setOnClickListener((View.OnClickListener)new com.appboy.ui.inappmessage.views.b_2(this, 22));
    }
    
    @Override
    public final void bind(final Service service, final FeedItem feedItem, final HomeFeedListener homeFeedListener, final ArticleCallbacks articleCallbacks, final ImagePicker imagePicker, final ReadingSource readingSource) {
        final TokenItem tokenItem = (TokenItem)feedItem;
        this.service = service;
        this.gift = tokenItem.publication;
        // Old subscriptions and any dialog are dropped before the new gift is read, so results
        // still pending for the previous item are discarded.
        this.disposables.clear();
        this.dismissProgress();
        this.listener = homeFeedListener;
        int noCover;
        // A gift without a cover file uses the default layout and avatar. A gift with a cover uses
        // the custom layout and avatar.
        if (TextUtils.isEmpty((CharSequence)this.gift.coverFileId)) {
            noCover = 1;
        }
        else {
            noCover = 0;
        }
        this.defaultLayout.setVisibility((noCover != 0) ? 0 : 8);
        this.customLayout.setVisibility((noCover != 0) ? 8 : 0);
        AvatarView avatar;
        if (noCover != 0) {
            avatar = this.avatarDefault;
        }
        else {
            avatar = this.avatarCustom;
        }
        // The avatar in the hidden layout is cleared so it does not keep a previous owner's image.
        if (noCover != 0) {
            this.avatarCustom.clear();
        }
        else {
            this.avatarDefault.clear();
        }
        int backgroundColor;
        if (TextUtils.isEmpty((CharSequence)this.gift.backgroundColor)) {
            // No color means opaque white, since -1 is 0xFFFFFFFF.
            backgroundColor = -1;
        }
        else {
            // The alpha byte is forced to opaque. "#80112233" becomes 0xFF112233, and a plain
            // "#112233" is unchanged.
            backgroundColor = (0xFF000000 | Color.parseColor(this.gift.backgroundColor));
        }
        this.giftContainer.setBackgroundColor(backgroundColor);
        // The shadow fades from top to bottom, from the same color at zero alpha to the opaque
        // color.
        this.customShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFF & backgroundColor, backgroundColor }));
        if (!TextUtils.isEmpty((CharSequence)this.gift.coverFileId)) {
            this.imageBackground.setVisibility(0);
            // A config subscription that loads the cover starts only when the cover id differs
            // from the last one loaded, so rebinding the same gift does not reload it.
            if (!this.gift.coverFileId.equals(this.lastImageUrl)) {
                this.disposables.add(AppConfig.getConfigSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ReactiveHandler(this, 10)));
            }
        }
        else {
            // With no cover, this cancels any image load on the background view, hides it, and
            // forgets the last cover id so a later cover loads again.
            ImageLoaderModule.clearView(this.itemView.getContext(), (View)this.imageBackground);
            this.imageBackground.setVisibility(8);
            this.lastImageUrl = null;
        }
        final TextView[] array = { this.text, this.userName, this.userDescription, this.userNameCustom, this.userDescriptionCustom, this.shareDescription };
        // All six text views, in both layouts, take the gift's text color.
        for (int i = 0; i < 6; ++i) {
            array[i].setTextColor(this.gift.textColor);
        }
        this.text.setText((CharSequence)this.gift.offerText);
        final TextView[] array2 = { this.userDescription, this.userDescriptionCustom };
        for (int j = 0; j < 2; ++j) {
            final TextView textView = array2[j];
            textView.setText((CharSequence)this.gift.offerMotto);
            int visibility;
            // Both motto views are set to GONE when the motto is empty, so no blank line is kept
            // for them.
            if (TextUtils.isEmpty((CharSequence)this.gift.offerMotto)) {
                visibility = 8;
            }
            else {
                visibility = 0;
            }
            textView.setVisibility(visibility);
        }
        final View shareParent = this.shareParent;
        final Campaign gift = this.gift;
        final int visibility2 = 8;
        int visibility3;
        // Share controls depend on canShare and claimed. A claimed gift shows the share panel, an
        // unclaimed one shows the separate not-claimed button, and canShare false hides both.
        if (gift.canShare && gift.claimed) {
            visibility3 = 0;
        }
        else {
            visibility3 = visibility2;
        }
        shareParent.setVisibility(visibility3);
        final View shareButtonNotClaimed = this.shareButtonNotClaimed;
        final Campaign gift2 = this.gift;
        int visibility4;
        if (gift2.canShare && !gift2.claimed) {
            visibility4 = 0;
        }
        else {
            visibility4 = visibility2;
        }
        shareButtonNotClaimed.setVisibility(visibility4);
        final View openButton = this.openButton;
        final Campaign gift3 = this.gift;
        int visibility5;
        // Open button shows only when the campaign status is exactly 40, the card cannot be managed,
        // and it is unclaimed.
        if (gift3.status == 40 && !gift3.canManage && !gift3.claimed) {
            visibility5 = 0;
        }
        else {
            visibility5 = visibility2;
        }
        openButton.setVisibility(visibility5);
        final Button[] array3 = { this.shareButton, this.openButton };
        for (int k = 0; k < 2; ++k) {
            // Without a button color, both buttons use the app's main green. Color.parseColor
            // throws IllegalArgumentException on a malformed value.
            array3[k].setBackgroundColor(TextUtils.isEmpty((CharSequence)this.gift.buttonColor) ? this.itemView.getContext().getResources().getColor(R.color.pressreader_main_green) : Color.parseColor(this.gift.buttonColor));
        }
        // The copies_left string, filled from remainingClaims and rendered as HTML, is used only
        // while copies remain, the status is 40 and the gift is unclaimed. Otherwise the generic
        // open label is shown.
        if (this.gift.remainingClaims > 0 && this.gift.status == 40 && !this.gift.claimed) {
            this.thumbnailTitle.setText((CharSequence)Html.fromHtml(PressReaderApp.getInstance().applicationContext.getString(R.string.copies_left, ServiceLoaderUtils.appendInt(android.support.v4.media.b_2.f("<b>"), this.gift.remainingClaims, "</b>"))));
        }
        else {
            this.thumbnailTitle.setText(R.string.menu_issue_open);
        }
        this.userName.setText((CharSequence)this.gift.ownerNickname);
        this.userNameCustom.setText((CharSequence)this.gift.ownerNickname);
        avatar.setUser(this.gift.ownerNickname, this.gift.ownerPhotoUrl);
        // Set to 1 once a newspaper thumbnail load starts. It stays 0 for other gift types or a
        // missing newspaper, and then the thumbnail is cleared below.
        int n = 0;
        if (this.gift.giftType == 1) {
            final NewspaperInfo newspaper = this.gift.newspaper;
            if (newspaper != null) {
                final GiftThumbnailTarget giftThumbnailTarget = new GiftThumbnailTarget(this, newspaper);
                final int width = imagePicker.width;
                giftThumbnailTarget.width = width;
                // The thumbnail is as wide as the picker and at most half the picker's height. It
                // shrinks further to the first page's aspect ratio when both page sizes are
                // positive. For a 600x1000 picker and a 1200x1800 page, 1800 * 600 / 1200 = 900,
                // which is capped to 500. A 1200x800 page gives 400.
                int min = imagePicker.height / 2;
                final int firstPageHeight = this.gift.firstPageHeight;
                if (firstPageHeight > 0) {
                    final int firstPageWidth = this.gift.firstPageWidth;
                    if (firstPageWidth > 0) {
                        min = Math.min(min, (int)(firstPageHeight * 1.0f * width / firstPageWidth));
                    }
                }
                this.thumbnail.load(width, min, giftThumbnailTarget);
                // Forces a new measure so the thumbnail view takes the new size.
                this.thumbnail.requestLayout();
                n = 1;
            }
        }
        if (n == 0) {
            this.thumbnail.clear();
        }
    }
    
    public final void dismissProgress() {
        // Dismisses the dialog only if it is still showing, then always drops the reference so the
        // next showProgress creates a new one.
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }
    
    @Override
    public final void recycle() {
        // Drops the listener so the recycled holder no longer keeps it, then releases the avatars,
        // the dialog, the subscriptions and both image loads.
        this.listener = null;
        this.avatarDefault.clear();
        this.avatarCustom.clear();
        this.dismissProgress();
        this.disposables.clear();
        ImageLoaderModule.clearView(this.itemView.getContext(), (View)this.imageBackground);
        this.thumbnail.clear();
    }
    
    public final void requestDirectLink() {
        // The dialog is shown before the request starts. The success and error handlers are both
        // built around this holder.
        this.showProgress();
        final CompositeDisposable disposables = this.disposables;
        final String campaignId = this.gift.campaignId;
        // Sends a GET to v1/gifts/<campaignId>/directlink/, maps the response through
        // ResponseMapper.MAP_URL and delivers it on the main thread. The subscription joins
        // disposables, so bind or recycle disposes it.
        disposables.add(new RestRequest(androidx.recyclerview.widget.g_2.a(), String.format("v1/gifts/%s/directlink/", campaignId)).get().map(ResponseMapper.MAP_URL).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiCaseConsumer(this, 2), new TaskCallback(this, 11)));
    }
    
    public final void showProgress() {
        // Keeps a single visible dialog by returning if one is already showing. Otherwise it
        // creates a new one that cancels on an outside touch and calls CancelCallbackListener when
        // cancelled.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return;
        }
        (this.progressDialog = PressReaderApp.getInstance().getLicense().showProgressDialog(this.itemView.getContext(), PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.dlg_processing), null)).setCanceledOnTouchOutside(true);
        this.progressDialog.setOnCancelListener(new CancelCallbackListener(this, 3));
    }
}
