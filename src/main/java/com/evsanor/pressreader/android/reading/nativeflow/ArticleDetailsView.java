/*
 * Builds and drives one article's detail screen: the header image, titles, source line, body
 * blocks with flowed images, inline ads and HTML embeds, plus comments, votes, related stories,
 * stats and the paywall, sign-in, progress and try-again controls. bindArticle is the entry point.
 * It stores the article, picks the header image and starts the profile and subscription streams,
 * then runs bindArticleHeader, bindBodyContent and updateActionButtons in that order.
 * setTranslation, restoreArticle and loadArticle each swap the article field and rerun the same
 * two bind methods, while lastArticle keeps the untranslated copy to return to. subscriptionData
 * arrives through mergedDataEvents and drives the access checks that decide between full text and
 * a one-block preview. Asynchronous work is held in four CompositeDisposables, which
 * releaseResources clears.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.ads.AdRepository;
import app.ads.AdUnit;
import app.ads.Placement;
import ui.ad.AdViewFactory;
import reading.analytics.ReadingTracker;
import reading.analytics.StatsSubmitter;
import app.api.ArticleApi;
import app.api.ResponseMapper2;
import app.reading.article.ImagePicker;
import app.reading.article.TextStyler;
import app.reading.article.VoteBlock;
import app.translation.AutoTranslationPresenter;
import app.translation.ViewType;
import app.catalog3.SubscriptionBundleManager;
import app.article.events.ArticleChangedEvent;
import app.settings2.AppConfig;
import app.connection.NetworkUtils;
import app.connection.OrderHelper;
import app.connection.Resource;
import app.connection.ServiceReachability;
import app.connection.SubscriptionState;
import app.connection.UserNotification;
import app.talverex.ArticleDetailsBridge;
import app.talverex.GalleryDismissListener;
import app.talverex.IssuesResponseCallback;
import app.talverex.ReadingSource;
import app.talverex.ArticleImageTarget;
import app.talverex.TranslatedArticleView;
import app.di3.PressReaderApp;
import app.di3.FeatureComponent;
import app.di3.MixedFactory;
import app.di3.ProvidersFactory;
import app.display.AppUtils;
import bus.EventBus;
import app.article.view.ArticleViewHelper;
import app.gallery.GalleryAdapter;
import app.reader.views.TouchGestureHandler;
import app.imageloading.ImageLoaderModule;
import app.api.ImageUrls;
import links.LinkUtils;
import app.issue2.Article;
import app.issue2.ArticleImage;
import model.EmbeddedImage;
import app.issue2.ImageInfo;
import app.issue2.PageRect;
import app.issue2.Issue;
import app.issue2.LinkRelation;
import app.issue2.RelatedLink;
import app.issue2.TextContent;
import app.navigation.Navigator;
import app.profile.model.Profile;
import app.profile.model.ProfileList;
import app.analytics3.EventBatch;
import readingmap.ReadingMapEvent;
import app.books.ServiceSubjectRegistry;
import app.books.UserSubjectRegistry;
import util.BundleUtils;
import util.BundleAccess;
import scrolling.ParallaxScrollListener;
import app.catalog.ResponseMapper;
import imagetransform.TopCropTransformation;
import app.resources.TranslationLanguages;
import tuples.Quadruple;
import app.syrenex.UserBundleProduct;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.layout.ArticleSource;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.ArticleLayoutBase;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import timber.log.Timber;

public class ArticleDetailsView extends ArticleLayoutBase implements TranslatedArticleView {

    /**
     * Tint that showTitleOverImage lays over the header image through setImageTint.
     */
    public static final ColorDrawable DEFAULT_TINT;
    /**
     * Upper bound for body and related-story image widths: 630 dp in pixels, so a density of 2
     * gives 1260. It is computed once, when the class loads, from the density AppUtils holds at
     * that moment.
     */
    public static final int maxImageWidth;
    /**
     * Where the article was opened from; SmartFlow bypasses the sign-in check and all of
     * shouldHideContent's subscription branches, and TextView enables automatic translation.
     */
    public ReadingSource mode;
    /**
     * Profile of the article's channel author, filled by the request in bindArticle and read by
     * updateFollowButton.
     */
    public Profile followState;
    /**
     * Language the article is shown in after setTranslation; null after restoreArticle, so
     * getTranslatedLanguageIso then returns null.
     */
    public TranslationLanguages.Language translatedLanguage;
    /**
     * Kept so openImageGallery can avoid stacking a second gallery while one is showing.
     */
    public Dialog galleryDialog;
    /**
     * Receives the navigation and translation callbacks; it is read when a click happens, so
     * setListener must be called before the user can interact.
     */
    public ArticleActionListener listener;
    public int defaultScrollHeight;
    public RawCommentsThreadView commentsThreadView;
    /**
     * Images of the current article that are left for the ArticleImages strip, after flowed images
     * and the selected header image are taken out.
     */
    public ArrayList<ArticleImage> imageList;
    /**
     * Images placed between text blocks; null means they have not been chosen yet, and every
     * rebind path resets it to null so bindBodyContent picks again for the current article.
     */
    public ArrayList<ArticleImage> flowImageList;
    /**
     * Views created for external images; releaseResources cancels their image loads through
     * ImageLoaderModule.
     */
    public LinkedList<ImageView> imageViewList;
    /**
     * Every image view built into the body; the tap handler checks taps against them so that a tap
     * on an image does not count toward close-on-double-tap.
     */
    public ArrayList<ImageView> imageViews;
    public OrderHelper purchaseFlow;
    public String explicitHashtag;
    /**
     * The article as bound or as loaded from the server, never a translation; restoreArticle and
     * setTranslation's same-language check go back to it.
     */
    public Article lastArticle;
    /**
     * Header image chosen when the article was bound; restoreArticle resets selectedImage to it.
     */
    public ArticleImage defaultImage;
    public String documentId;
    public ArticleImage selectedImage;
    public Service service;
    public VoteBlock voteController;
    public ArticleChanges articleChanges;
    /**
     * True while loadArticle's request is running; updateActionButtons shows the progress view
     * from it.
     */
    public boolean loadRequested;
    /**
     * The four disposable groups split work by lifetime: a full-article load, a translation,
     * event-bus and profile subscriptions, and the subscription-data stream, so each can be
     * cancelled on its own.
     */
    public final CompositeDisposable articleLoadDisposables;
    public final CompositeDisposable translationDisposables;
    public final CompositeDisposable eventDisposables;
    public final CompositeDisposable subscriptionDisposables;
    public boolean newspaperMode;
    /**
     * Translation states keyed by a Pair of article id and language code; setTranslation reads an
     * entry's data as a Boolean to decide whether to report it instead of a loading state.
     */
    public final HashMap translationCache;
    public final TouchGestureHandler gestureHandler;
    /**
     * Set when the article has a Continuation related link; updateActionButtons shows the
     * read-more button only then.
     */
    public boolean hasContinuation;
    /**
     * Text-scale events pass through this LiveData so that applyTextStyles runs under the
     * lifecycle owner given to the constructor.
     */
    public final MutableLiveData<TextStyler.TextScaleChanged> textScaleEvents;
    /**
     * Combined profile, product, bundle and subscription-state resource produced in bindArticle;
     * its observer copies each value into subscriptionData.
     */
    public final MutableLiveData<Resource<Quadruple<ProfileList, List<UserBundleProduct>, List<Bundle>, SubscriptionState>>>
            mergedDataEvents;
    public AdViewFactory adViewFactory;
    public SubscriptionBundleManager bundleManager;
    public UserSubjectRegistry userSubjectRegistry;
    public ServiceSubjectRegistry serviceSubjects;
    public StatsSubmitter statsSubmitter;
    public AdRepository adRepository;
    public AutoTranslationPresenter autoTranslationPresenter;
    /**
     * Starts Idle, so every access check that needs data reads false or hides content until the
     * combined stream delivers.
     */
    public Resource<Quadruple<ProfileList, List<UserBundleProduct>, List<Bundle>, SubscriptionState>> subscriptionData;
    public Resource<?> articleResource;
    public final AppConfig config;
    public final ServiceReachability reachability;
    public final UserNotification userNotification;
    public final Navigator pageController;
    public final ReadingTracker readingTracker;
    public View scrollContainer;
    public ImageView headerImage;
    public final ImageView toolbarTintImage;
    public TextView titleView;
    public TextView titleOnImageView;
    public TagsPanel tagsPanel;
    public final TextView hashtagView;
    public final TextView hashtagOnImageView;
    public final TextView copyrightView;
    public ArticleText articleText;
    public final View progressView;
    public final View signInButton;
    public final View paywallButton;
    public final View tryAgainButton;
    /**
     * Controller that resumes or pauses the body's WebViews as a unit.
     */
    public WebController webController = new HtmlViewsController();
    public final Button readMoreButton;
    public ArticleImages articleImages;
    public final View postAuthorView;
    public final AvatarView postAuthorAvatar;
    public final TextView postAuthorTitle;
    public final TextView postAuthorDate;
    public View sourceView;
    public TextView sourceByline;
    public final TextView sourceTitle;
    public final TextView postAuthorFollow;
    public TextView subTitleView;
    public final TextView toolbarTitle;
    public final TextView toolbarTitleImage;
    public final TextView statsMoreText;
    public final View statsMoreParent;
    public final TextView statsCommentsText;
    public final View statsCommentsParent;
    public final View statsSeparator;
    public final View statsContainer;
    public final TranslationBadgeView translationBadge;
    public LinearLayout articleContainer;
    public final Toolbar toolbarView;
    public final View headerView;
    public View translationDisclaimer;
    public final RelatedStoriesView relatedStories;

    static {
        new ColorDrawable(Integer.MIN_VALUE);
        DEFAULT_TINT = new ColorDrawable(0x1A000000);
        // Both drawables are made in the static block, so every instance shares the same
        // DEFAULT_TINT object.
        maxImageWidth = (int) (630 * AppUtils.density);
    }

    /**
     * The order below matters: the fields and dependencies are set first, then the layout is
     * inflated, then views are looked up and styled, and the observers are registered last.
     * getLayoutId is a virtual call made here during construction, which is how
     * PopupArticleDetailsView gets its own layout inflated.
     */
    public ArticleDetailsView(Context context, AttributeSet attrs, Toolbar toolbarView,
                              View headerView, LifecycleOwner lifecycleOwner) {
        super(context, attrs);
        loadRequested = false;
        articleLoadDisposables = new CompositeDisposable();
        translationDisposables = new CompositeDisposable();
        eventDisposables = new CompositeDisposable();
        subscriptionDisposables = new CompositeDisposable();
        newspaperMode = false;
        translationCache = new HashMap<>();
        // Touch handler that dispatchTouchEvent feeds every event to; it closes the article on a
        // double tap unless the tap landed on an image or the vote area.
        gestureHandler = new TouchGestureHandler() {
            public boolean singleTapConsumed;
            public final Rect visibleRect = new Rect();

            @Override
            public final void onDoubleTapAction() {
                // singleTapConsumed is set by onSingleTapAction when the tap hit the header image,
                // a body image or the vote view, and in that case the double tap does not close.
                if (getContext().getResources().getBoolean(R.bool.article_close_on_double_tap)
                        && !singleTapConsumed) {
                    closeDetails();
                }
            }

            @Override
            public final void onSingleTapAction(MotionEvent event) {
                // Cleared at every tap so that only the latest tap's target counts.
                singleTapConsumed = false;
                if (headerImage != null && isTouchInside(headerImage, event)) {
                    return;
                }
                if (imageViews != null) {
                    for (ImageView imageView : imageViews) {
                        if (isTouchInside(imageView, event)) {
                            return;
                        }
                    }
                }
                View voteView = findViewById(R.id.vote_root_view);
                if (voteView != null) {
                    // The result is ignored; the call is kept for its side effect of marking the
                    // tap as consumed when it hits the vote area.
                    isTouchInside(voteView, event);
                }
            }

            public final boolean isTouchInside(View view, MotionEvent event) {
                // The view's visible bounds in window coordinates are compared with the event's x
                // and y; a hit sets singleTapConsumed.
                view.getGlobalVisibleRect(visibleRect);
                if (visibleRect.contains((int) event.getX(), (int) event.getY())) {
                    singleTapConsumed = true;
                    return true;
                }
                return false;
            }

            @Override
            public final void onPinch() {
            }
        };
        hasContinuation = false;
        MutableLiveData<ArticleChangedEvent> titleEvents = new MutableLiveData<>();
        textScaleEvents = new MutableLiveData<>();
        mergedDataEvents = new MutableLiveData<>();
        // Dependencies come from the app's component registry, and several are built directly from
        // its providers.
        FeatureComponent component = PressReaderApp.getInstance().componentRegistry;
        adViewFactory = MixedFactory.selectProvider(component.parentComponent, component.appConfigProvider.get());
        bundleManager = component.notificationCenterProvider.get();
        userSubjectRegistry = new UserSubjectRegistry(ProvidersFactory.provideContext(component.contextModule));
        serviceSubjects = component.bookCacheProvider.get();
        statsSubmitter = component.downloadQueueProvider.get();
        adRepository = new AdRepository(
                ProvidersFactory.provideContext(component.contextModule),
                component.appConfigProvider.get(),
                component.serviceRepositoryProvider.get());
        autoTranslationPresenter = component.eventSenderProvider.get();
        subscriptionData = new Resource.Idle<>();
        config = PressReaderApp.getInstance().getAppConfiguration();
        reachability = PressReaderApp.getInstance().getSearch();
        userNotification = PressReaderApp.getInstance().getLicense();
        pageController = PressReaderApp.getInstance().getNavigator();
        // Reading events are batched under the "Articles" name and sent through statsSubmitter;
        // releaseResources flushes the batch.
        readingTracker = new ReadingTracker(new EventBatch("Articles", 1), statsSubmitter);

        // Inflated with the light theme wrapper so the views get that theme whatever the host
        // activity uses.
        LayoutInflater.from(createThemedContext(context)).inflate(getLayoutId(), this);

        findViewById(R.id.details_tint);
        scrollContainer = findViewById(R.id.scroll_container);
        headerImage = (ImageView) findViewById(com.appboy.ui.R.id.image);
        toolbarTintImage = (ImageView) findViewById(R.id.image_toolbar_tint);
        titleView = (TextView) findViewById(com.appboy.R.id.title);
        titleOnImageView = (TextView) findViewById(R.id.title_onimage);
        tagsPanel = (TagsPanel) findViewById(R.id.tags_panel);

        // When a toolbar is supplied, the hashtag and the toolbar title views are looked up inside
        // it rather than in this layout.
        hashtagView = (TextView) (toolbarView == null ? findViewById(R.id.hashtag)
                : toolbarView.findViewById(R.id.hashtag));

        hashtagOnImageView = (TextView) findViewById(R.id.hashtag_onimage);

        copyrightView = (TextView) findViewById(R.id.copyright);

        articleText = (ArticleText) findViewById(com.appboy.R.id.text);

        progressView = findViewById(R.id.progress);
        signInButton = findViewById(R.id.sign_in_button);
        paywallButton = findViewById(R.id.paywall_button);
        tryAgainButton = findViewById(R.id.try_again_button);

        readMoreButton = (Button) findViewById(R.id.read_more_button);

        articleImages = (ArticleImages) findViewById(R.id.articleImages);

        postAuthorView = findViewById(R.id.post_author);
        postAuthorAvatar = (AvatarView) findViewById(R.id.post_author_avatar);
        postAuthorTitle = (TextView) findViewById(R.id.post_author_title);
        postAuthorDate = (TextView) findViewById(R.id.post_author_date);
        sourceView = findViewById(R.id.source);
        sourceByline = (TextView) findViewById(R.id.source_byline);
        sourceTitle = (TextView) findViewById(R.id.source_title);
        postAuthorFollow = (TextView) findViewById(R.id.post_author_follow);
        subTitleView = (TextView) findViewById(R.id.subTitle);
        toolbarTitle = (TextView) (toolbarView == null ? findViewById(R.id.article_title)
                : toolbarView.findViewById(R.id.article_title));
        toolbarTitleImage = (TextView) (toolbarView == null ? findViewById(R.id.article_title_img)
                : toolbarView.findViewById(R.id.article_title_img));

        statsMoreText = (TextView) findViewById(R.id.stats_more);
        statsMoreParent = findViewById(R.id.stats_more_parent);
        statsCommentsText = (TextView) findViewById(R.id.stats_comments);
        statsCommentsParent = findViewById(R.id.stats_comments_parent);
        statsSeparator = findViewById(R.id.stats_separ);
        statsContainer = findViewById(R.id.stats_container);

        translationBadge = (TranslationBadgeView) findViewById(R.id.article_translation_badge_view);

        // Header, byline and kicker styles are applied once here; applyTextStyles reapplies most
        // of them when the text scale changes.
        TextStyler styler = TextStyler.instance;
        styler.styleArticleHeader(titleView, subTitleView, null);
        if (titleOnImageView != null) {
            styler.styleLead(titleOnImageView);
        }
        if (sourceByline != null) {
            styler.styleByline(sourceByline);
        }
        if (sourceTitle != null) {
            styler.styleKicker(sourceTitle);
        }
        if (copyrightView != null) {
            styler.styleByline(copyrightView);
        }

        articleContainer = (LinearLayout) findViewById(R.id.article_content);

        // Tapping an image in the ArticleImages strip opens the full-screen gallery at that image.
        articleImages.setListener(image -> openImageGallery(image));

        applyTextStyles();

        // Uses the caller's toolbar when given, otherwise the one in the inflated layout.
        this.toolbarView = toolbarView == null ? (Toolbar) findViewById(R.id.toolbar) : toolbarView;
        this.headerView = headerView;

        // Popup mode shows a close icon; otherwise a back arrow is tinted white with SRC_ATOP.
        if (isPopupMode()) {
            this.toolbarView.setNavigationIcon(R.drawable.ic_close);
        } else {
            Drawable navIcon = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
            navIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            this.toolbarView.setNavigationIcon(navIcon);
        }
        this.toolbarView.setNavigationOnClickListener(v -> closeDetails());

        translationDisclaimer = findViewById(R.id.translation_disclaimer);
        relatedStories = (RelatedStoriesView) findViewById(R.id.related_stories);

        TextView showOriginal = (TextView) translationDisclaimer.findViewById(R.id.tv_show_original);
        showOriginal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Show original returns to lastArticle and hides the disclaimer.
        showOriginal.setOnClickListener(v -> restoreArticle());

        signInButton.setOnClickListener(v -> onSignInClick(this));

        // Try again re-requests the author's user data and refreshes bundles, which pushes a new
        // value through the combined stream and then through updateActionButtons.
        tryAgainButton.setOnClickListener(v -> loadAuthorFollowState());

        paywallButton.setOnClickListener(v -> onPaywallClick(this));

        translationDisclaimer.findViewById(R.id.iv_translated_info)
                .setOnClickListener(v -> listener.showTranslationInfo());

        // Any ArticleChangedEvent on the bus rebinds the titles from the current article; LiveData
        // delivers it only while the lifecycle owner is active.
        titleEvents.observe(lifecycleOwner, event -> bindTitles());

        textScaleEvents.observe(lifecycleOwner, event -> applyTextStyles());

        // Each combined resource replaces subscriptionData before the buttons are recomputed,
        // because every access check reads that field.
        mergedDataEvents.observe(lifecycleOwner, resource -> {
            subscriptionData = resource;
            updateActionButtons();
        });

        // Hyphenation is turned off only for the title, subtitle and toolbar title here; flowed
        // captions and styled body views check the same flag where they are created.
        if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.hyphenationDisabled) {
            toolbarTitle.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            subTitleView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            titleView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }
        // Bus events are moved to the main thread and then into LiveData; the subscription lives
        // in eventDisposables.
        eventDisposables.add(EventBus.instance.listen(ArticleChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(titleEvents::setValue));
    }

    /**
     * The first condition groups as (requiresSubscription and isSubscriptionFlow) or
     * isPaidArticle. For example, a trial-mode article with no paywall opens the offer even when
     * subscriptions are disabled.
     */
    public static void onPaywallClick(ArticleDetailsView view) {
        // Opening the subscription list needs subscriptionData to hold data, because .first.profiles is
        // read from it. The other two branches lead to sign-in or to a single-issue purchase for
        // the article's issue.
        if (view.requiresSubscription() && view.isSubscriptionFlow() || view.isPaidArticle()) {
            view.showSubscriptionOffer();
        } else if (view.config.accountSettings.signInOnPaywall) {
            view.getPageController().openSignIn(view.getContext());
        } else {
            (view.purchaseFlow = PressReaderApp.getInstance().createPresenter(Navigator.getActivity(view.getContext())))
                    .setIssue(view.article.issue.issueId, view.service);
            OrderHelper flow = view.purchaseFlow;
            // The order is marked as coming from an article and closes on success; dismissing it
            // recomputes the buttons, and the response callback gets this view.
            flow.state.fromArticle = true;
            flow.closeOnSuccess = true;
            flow.dismissListener = dismissed -> view.updateActionButtons();
            flow.responseListener = new IssuesResponseCallback(view);
            flow.startOrdering();
        }
    }

    /**
     * Passes the profile channel ids under "cids" to the payment options screen, opened through
     * the current fragment's router.
     */
    public final void showSubscriptionOffer() {
        android.os.Bundle bundle = new android.os.Bundle();
        // Copied into an ArrayList because putStringArrayList takes only that type.
        bundle.putStringArrayList("cids", new ArrayList<>(subscriptionData.getData().first.profiles));
        getPageController().openPaymentOptions(getDialogRouter(), bundle);
    }

    /**
     * Formats the issue's date with the date_format_2 pattern in the default locale, or the
     * source's date when the article has no issue.
     */
    private String getDate() {
        String format = getResources().getString(R.string.date_format_2);
        Article current = article;
        Issue issue = current.issue;
        return issue != null ? issue.formatDate(format, Locale.getDefault())
                : current.source.formatDate(format, Locale.getDefault());
    }

    /**
     * Height of the window's visible frame, which bounds flowed images; a height of 0 falls back
     * to the display height in pixels.
     */
    private int getImageMaxHeight() {
        Rect visibleRect = new Rect();
        Navigator.getActivity(getContext()).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(visibleRect);
        int maxHeight = visibleRect.height();
        return maxHeight == 0 ? getResources().getDisplayMetrics().heightPixels : maxHeight;
    }

    /**
     * Assumes sourceTitle sits in a LinearLayout, because its layout params are cast to that type.
     */
    private void setSourceTitleMargin(int margin) {
        if (sourceTitle != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sourceTitle.getLayoutParams();
            params.topMargin = margin;
            sourceTitle.setLayoutParams(params);
        }
    }

    /**
     * True for a source article in trial access mode when the subscription data does not report a
     * paywall, including while that data is still missing.
     */
    public final boolean isPaidArticle() {
        return hasArticleSource()
                && config.readingSettings.channelFeedArticleAccessModeTrial
                && !isPaywalled();
    }

    /**
     * True only when the article has a source and the channel feed access mode is
     * RequiresSubscription.
     */
    public final boolean requiresSubscription() {
        return hasArticleSource()
                && config.readingSettings.channelFeedArticleAccessMode
                == AppConfig.ChannelFeedArticleAccessMode.RequiresSubscription;
    }

    /**
     * Switches the shown text to the given language, or back to the original when that is the
     * article's own language.
     */
    @Override
    public final void setTranslation(TranslationLanguages.Language language) {
        Article original = lastArticle;
        // Only a full, non-preview original can be restored this way; a preview goes on to be
        // fetched in the requested language.
        if (original != null && !original.isPreview && original.language.equals(language.code)) {
            restoreArticle();
            listener.onTranslationStateChanged(new Resource.Idle<>(), article);
            return;
        }
        // A cached Boolean true is reported right away; otherwise the listener is told translation
        // is loading.
        Resource cache = (Resource) translationCache.get(new Pair<>(article.getArticleId(), language.code));
        if (cache != null && (Boolean) cache.getData()) {
            listener.onTranslationStateChanged(cache, article);
        } else {
            listener.onTranslationStateChanged(new Resource.Loading<>(), article);
        }
        translatedLanguage = language;
        // Clearing first cancels a translation still in flight, so a slow reply for an earlier
        // language cannot overwrite this one.
        translationDisposables.clear();
        Service currentService = this.service;
        String articleId = String.valueOf(article.getArticleId());
        String iso = language.code;
        Single request = null;
        // Reuse an already translated copy of this article when one is cached
        for (ArticleApi.ArticleKey cached : (ArrayList<ArticleApi.ArticleKey>) ArticleApi.cache) {
            if (cached.articleId.equals(iso) && cached.article.getArticleId().equals(articleId)) {
                request = Single.just(cached.article);
                break;
            }
        }
        // The server request asks for the article by id in the target language; its JSON is mapped
        // on a computation thread and the result is added to ArticleApi's translations before it
        // reaches the main thread.
        if (request == null) {
            RestRequest restRequest = new RestRequest(currentService, "articles/GetArticle");
            restRequest.addParameter("key", articleId);
            restRequest.addParameter("options", "1");
            restRequest.addParameter("lng", iso);
            restRequest.addParameter("useContentProxy", "true");
            Single response = restRequest.execute().observeOn(Schedulers.computation());
            SingleMap mapped = new SingleMap<>(response, app.event.ResponseMapper.MAP_ARTICLES_JSON);
            request = new SingleDoOnSuccess<>(mapped, translated -> ArticleApi.addTranslation(iso, (Article) translated));
        }
        // On success the translation replaces article but not lastArticle, the disclaimer is shown
        // and header and body are rebuilt with flow images chosen again; on error the article
        // stays as it was and the listener gets Idle.
        Single observed = request.observeOn(AndroidSchedulers.mainThread());
        translationDisposables.add(observed.subscribe(
                translated -> {
                    article = (Article) translated;
                    translationDisclaimer.setVisibility(View.VISIBLE);
                    imageList = (ArrayList<ArticleImage>) article.getImages();
                    flowImageList = null;
                    bindArticleHeader();
                    bindBodyContent();
                    listener.onTranslationStateChanged(new Resource.Idle<>(), article);
                },
                error -> listener.onTranslationStateChanged(new Resource.Idle<>(), article)));
    }

    /**
     * Decides whether the body is cut to a one-block preview. SmartFlow and articles that no
     * branch catches fall back to the article's own accessibility flag.
     */
    public final boolean shouldHideContent() {
        if (mode != ReadingSource.SmartFlow) {
            // With the Bookmarks feed and a subscription-gated article, content stays hidden until
            // data arrives. For example, with data loaded, no subscription, a subscription flow
            // and bundle access, hide turns false and the text shows.
            if (config.oemBuildParams.newsFeedApi == AppConfig.NewsFeedType.Bookmarks) {
                boolean hide = true;
                if (requiresSubscription() && (isSubscriptionFlow() || hasTrialAccess())) {
                    if (BundleUtils.isData(subscriptionData)) {
                        if (hasTrialAccess() && isPaywalled() || requiresSubscription()
                                && (subscriptionData.getData() == null ? false
                                : subscriptionData.getData().fourth.isSubscribed())) {
                            return false;
                        }
                        if (isSubscriptionFlow() && (hasBundleAccess() || hasProductAccess())) {
                            hide = false;
                        }
                    }
                    return hide;
                }
                return !article.isAccessible();
            }
            // For the other feeds, a subscription-flow or trial article is shown only once data is
            // present and it grants bundle or product access or reports a paywall; while it is
            // loading the content stays hidden.
            if (requiresSubscription() && isSubscriptionFlow() || hasTrialAccess()) {
                return BundleUtils.isData(subscriptionData)
                        && (hasBundleAccess() || hasProductAccess() || isPaywalled()) ? false : true;
            }
            return !article.isAccessible();
        }
        return !article.isAccessible();
    }

    /**
     * Ignores a null image and does nothing while a gallery is already showing; otherwise it opens
     * a full-screen dialog over all of the article's images, positioned by indexOf on the tapped
     * image.
     */
    public final void openImageGallery(ArticleImage image) {
        if (image != null) {
            Dialog dialog = galleryDialog;
            if (dialog == null || !dialog.isShowing()) {
                galleryDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
                ArticleGallery gallery = new ArticleGallery(getContext(), null);
                galleryDialog.setContentView(gallery);
                // The dismiss listener gets the gallery, so the gallery can react to the dialog
                // closing.
                galleryDialog.setOnDismissListener(new GalleryDismissListener(gallery));
                List<ArticleImage> images = article.getImages();
                gallery.setAdapter(new GalleryAdapter(gallery, images, imageSource));
                gallery.setCurrentItem(images.indexOf(image));
                galleryDialog.show();
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the view start the viewer even when its context is not an
     * activity.
     */
    public final void openLink(ImageInfo info) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void bindArticleHeader() {
        if (article.getLeadBlock(true) != null && article.getLeadBlock(true).text != null
                && !TextUtils.isEmpty(article.getLeadBlock(true).text)) {
            bindTitles();
        } else {
            titleView.setVisibility(View.GONE);
            titleOnImageView.setVisibility(View.GONE);
        }

        TextContent subtitle = article.headlineBlock;
        String subtitleText;
        if (subtitle != null && (subtitleText = subtitle.text) != null && !TextUtils.isEmpty(subtitleText)) {
            Spannable subTitleSpannable = formatText(article.headlineBlock.text);
            subTitleView.setText(subTitleSpannable);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        // The 22 dp gap above sourceTitle is reset here so that a logo set for an earlier article
        // does not leave a margin of 0; branches that draw a logo set it back to 0.
        setSourceTitleMargin((int) (22 * AppUtils.density));
        boolean showByline = config.readingSettings.articleOnlineShowByline;
        Article current = article;
        // The source row is hidden when there is no issue and either bylines are off or there is
        // no source, and also in SmartFlow when the article has no summary text.
        if (current.issue == null && (!showByline || current.source == null)) {
            sourceView.setVisibility(View.GONE);
        } else if (!hasSourceTitle() && mode == ReadingSource.SmartFlow) {
            sourceView.setVisibility(View.GONE);
        } else {
            if (sourceView != null) {
                sourceView.setVisibility(View.VISIBLE);
            }
            if (sourceByline != null) {
                if (hasSourceTitle()) {
                    // With summary text "Opinion", for example, the byline reads "Opinion · "
                    // followed by the formatted date.
                    String byline = article.getSummary().text + " \u00b7 " + getDate();
                    sourceByline.setText(byline);
                    LinkUtils.linkify(sourceByline);
                } else {
                    sourceByline.setText(getDate());
                }
            }
            // A text-only source keeps its name as plain text; the other cases may replace the
            // text with a masthead or logo image.
            if (!isTextOnlySource()) {
                if (sourceTitle != null && sourceTitle.getVisibility() == View.VISIBLE) {
                    sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    Article titled = article;
                    Issue titledIssue = titled.issue;
                    sourceTitle.setText(titledIssue != null ? titledIssue.getTitle() : titled.source.getName());
                    Issue issue;
                    // A color masthead file on disk is decoded and drawn below an empty title; any
                    // failure, such as running out of memory while decoding, is logged and the
                    // text title stays.
                    if (!isImageOnlySource() && (issue = article.issue) != null) {
                        if (issue.getIssueInfo() != null && issue.getIssueInfo().getColorMastheadFile().exists()) {
                            try {
                                Bitmap bitmap = BitmapFactory.decodeFile(
                                        article.issue.getIssueInfo().getColorMastheadFile().getAbsolutePath());
                                sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                                        new BitmapDrawable(toolbarTitle.getResources(), bitmap));
                                sourceTitle.setText(null);
                                setSourceTitleMargin(0);
                            } catch (Throwable e) {
                                Timber.e(e);
                            }
                        } else if (article.issue.hasLogoUrl()) {
                            int iconSize = (int) (24 * AppUtils.density);
                            String url = article.issue.getLogoUrl(iconSize);
                            RequestBuilder builder = Glide.with(toolbarTitle.getContext()).asBitmap().load(url);
                            builder.into(new ArticleImageTarget(this));
                        }
                    } else {
                        // The app logo is tinted with the theme's colorPrimary; mutate keeps the
                        // tint from reaching other users of the same drawable.
                        Drawable drawable = getResources().getDrawable(R.drawable.logo_toolbar).mutate();
                        TypedValue typedValue = new TypedValue();
                        getContext().getTheme().resolveAttribute(com.appboy.ui.R.attr.colorPrimary, typedValue, true);
                        DrawableCompat.setTint(drawable, typedValue.data);
                        sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                        sourceTitle.setText(null);
                        setSourceTitleMargin(0);
                    }
                }
            }
        }

        if (tagsPanel != null) {
            // Tapping a tag opens the home feed section named by that tag; the panel is hidden
            // when the article has no tags.
            int visibility = article.tags.size() == 0 ? View.GONE : View.VISIBLE;
            tagsPanel.setClickable(true);
            tagsPanel.setListener(tag -> listener.openSection(new HomeFeedSection(tag)));
            tagsPanel.setTags(article.tags);
            tagsPanel.setVisibility(visibility);
        }

        TextContent copyright = article.subheadBlock;
        if (copyright != null && !TextUtils.isEmpty(copyright.text)) {
            copyrightView.setText(article.subheadBlock.text);
            LinkUtils.linkify(copyrightView);
        } else {
            copyrightView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds articleText from scratch: a preview block, or all blocks with the caption first,
     * flowed images, inline ads and finally external images. growImgWidth caps the width, so a
     * 1080 px screen with a 1260 px cap gives 1080.
     */
    public final void bindBodyContent() {
        int growImgWidth = Math.min(ArticleDetailsView.maxImageWidth, getImageMaxWidth());
        try {
            int imageWidth = growImgWidth;
            articleText.removeAllViews();

            // In preview mode only one block is kept: the first with no markup, or else the very
            // first block. An article with no blocks adds nothing.
            boolean previewOnly = shouldShowSignIn() || shouldHideContent();
            List<TextContent> blocks;
            if (previewOnly) {
                List<TextContent> allBlocks = article.getTextBlocks();
                ArrayList<TextContent> firstBlock = new ArrayList<>(1);
                blocks = firstBlock;
                if (!allBlocks.isEmpty()) {
                    // Prefer the first block without markup; otherwise use the very first block
                    TextContent plainBlock = null;
                    for (TextContent block : allBlocks) {
                        if (block.markups.isEmpty()) {
                            plainBlock = block;
                            break;
                        }
                    }
                    if (plainBlock == null) {
                        blocks = allBlocks.subList(0, 1);
                    } else {
                        firstBlock.add(plainBlock);
                    }
                }
            } else {
                blocks = article.getTextBlocks();
            }

            // The header image is taken out of imageList here so it is not flowed into the body or
            // shown again in the image strip.
            ArticleImage selected = selectedImage;
            if (selected != null) {
                toggleSelectedImage(selected);
            }

            articleText.setListener(new ArticleDetailsBridge(this));
            articleText.setArticleViews(titleView, subTitleView, sourceByline, copyrightView);

            if (previewOnly) {
                if (blocks.isEmpty()) {
                    return;
                }
                TextView textView = createStyledTextView(blocks.get(0));
                // The preview is cut to the configured number of lines; a negative value leaves it
                // unlimited.
                int lines = config.oemBuildParams.amountOfLinesForPaywallArticle;
                if (lines >= 0) {
                    textView.setLines(lines);
                }
                articleText.addView(textView);
                return;
            }

            // Recreated on every bind so the tap handler only sees the current body's images.
            imageViews = new ArrayList<>();

            // An image is flowed when its scaled height is under 90% of the visible height and its
            // height exceeds a quarter of its width. At width 1080, an 800x600 image scales to
            // 810, under 1800 for a 2000 px frame, so it qualifies; a 1000x200 panorama does not,
            // since 200 is not above 250.
            if (flowImageList == null && !article.isPreview && !previewOnly) {
                int size = imageList.size();
                flowImageList = new ArrayList<>(size);
                int imageMaxHeight = getImageMaxHeight();
                for (ArticleImage image : imageList) {
                    PageRect imageSize = image.rect;
                    int height = imageSize.height;
                    int width = imageSize.width;
                    if (imageWidth * 1.0F / width * height < imageMaxHeight * 0.9 && height > width * 0.25) {
                        flowImageList.add(image);
                    }
                    // Picking stops at one fewer image than there are blocks, and the chosen
                    // images are removed from imageList so the strip does not show them twice.
                    if (flowImageList.size() == blocks.size() - 1) {
                        break;
                    }
                }
                for (ArticleImage image : flowImageList) {
                    imageList.remove(image);
                }
            }

            if (article.getCaption() != null && !TextUtils.isEmpty(article.getCaption().text)) {
                articleText.addView(createTextView(article.getCaption()));
            }

            float step;
            if (flowImageList != null && flowImageList.size() > 0) {
                // step is blocks per gap. With 10 blocks and 3 images it is 2.5, and (int)(counter
                // / step) first exceeds the image index after blocks 3, 5 and 8, which is where
                // the images go.
                step = blocks.size() * 1.0F / (flowImageList.size() + 1);
            } else {
                step = 0.0F;
            }

            float counter = 0.0F;
            int imageIndex = 0;
            for (int index = 0; index < blocks.size(); index++) {
                TextContent content = blocks.get(index);
                // Style 1 becomes an annotation view, 2 a kicker, 3 an HTML WebView, and any other
                // value a body view with markup spans.
                int type = content.style;
                if (type == 1) {
                    articleText.addView(createTextView(content));
                } else if (type == 2) {
                    TextView view = new TextView(articleText.getContext(), null, 0);
                    TextStyler.instance.styleKicker(view);
                    view.setText(formatText(content.text));
                    int padding = (int) (16 * AppUtils.density);
                    view.setPadding(padding, 20, padding, padding);
                    articleText.addView(view);
                } else if (type == 3) {
                    articleText.addView(createHtmlView(content));
                } else {
                    articleText.addView(createStyledTextView(content));
                }

                // inlinePosition counts from 1, so an ad at position 3 is added after the third
                // block, which has index 2.
                for (AdUnit.InlineAd ad : adRepository.<AdUnit.InlineAd>getInlineAds(Placement.ARTICLE)) {
                    if (ad != null && index == ad.inlinePosition - 1) {
                        FrameLayout frameLayout = new FrameLayout(getContext());
                        frameLayout.addView(adViewFactory.createAdView(getContext(), ad));
                        int paddingVertical = (int) (15 * AppUtils.density);
                        frameLayout.setPadding(0, paddingVertical, 0, paddingVertical);
                        articleText.addView(frameLayout);
                    }
                }

                counter += 1.0F;
                if (flowImageList != null && flowImageList.size() > 0 && step != 0.0F
                        && (int) (counter / step) > imageIndex && imageIndex < flowImageList.size()) {
                    int nextIndex = imageIndex + 1;
                    ArticleImage imageInfo = flowImageList.get(imageIndex);
                    View container = (ViewGroup) LayoutInflater.from(createThemedContext(articleText.getContext()))
                            .inflate(R.layout.article_flow_layout_text_image, articleText, false);
                    ImageView imageView = (ImageView) container.findViewById(com.appboy.ui.R.id.image);
                    // The view is sized to keep the aspect ratio: an 800x600 image at width 1080
                    // gets height 810. Without a known width it matches the parent width and wraps
                    // its content.
                    if (imageWidth > 0) {
                        PageRect imageSize = imageInfo.rect;
                        float height = imageSize.height;
                        int imgHeight = (int) (imageWidth * 1.0F / imageSize.width * height);
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imgHeight));
                    } else {
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    // Tapping a flowed image opens the gallery at that image.
                    container.setOnClickListener(v -> openImageGallery(imageInfo));

                    TextView captionView = (TextView) container.findViewById(R.id.image_title);
                    if (captionView != null) {
                        TextContent caption = imageInfo.caption;
                        if (caption != null && !TextUtils.isEmpty(caption.text)) {
                            captionView.setText(imageInfo.caption.text);
                            captionView.setVisibility(View.VISIBLE);
                        }
                    }

                    // captionView is read here even when the layout has no image_title view, so
                    // this needs the layout to contain one.
                    if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.hyphenationDisabled) {
                        captionView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
                    }

                    RequestManager requestManager = Glide.with(imageView);
                    String imageUrl = (String) androidx.activity.k_2.imageModel(null, imageInfo, imageWidth);
                    Timber.Forest.i("Creating online url %s", new Object[]{imageUrl});
                    requestManager.load(imageUrl).into(imageView);
                    imageViews.add(imageView);
                    articleText.addView(container);
                    imageIndex = nextIndex;
                }
            }

            // External images come after all blocks. The one already shown as the selected
            // embedded header image is skipped, and tapping the others opens their URL.
            ArrayList externalImages = article.externalImages;
            if (externalImages != null) {
                for (ImageInfo imageInfo : (ArrayList<ImageInfo>) externalImages) {
                    ArticleImage current = selectedImage;
                    if (current instanceof EmbeddedImage && ((EmbeddedImage) current).info.equals(imageInfo)) {
                        continue;
                    }
                    imageViewList = new LinkedList<>();
                    View container = (ViewGroup) LayoutInflater.from(getContext())
                            .inflate(R.layout.article_flow_layout_text_image, articleText, false);
                    ImageView imageView = (ImageView) container.findViewById(com.appboy.ui.R.id.image);
                    if (imageWidth > 0 && imageInfo.height > 0 && imageInfo.width > 0) {
                        float height = imageInfo.height;
                        int imgHeight = (int) (imageWidth * 1.0F / imageInfo.width * height);
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imgHeight));
                    } else {
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    imageViewList.add(imageView);
                    imageViews.add(imageView);
                    container.setOnClickListener(v -> openLink(imageInfo));
                    RequestBuilder builder = Glide.with(getContext()).asBitmap().load(imageInfo.url);
                    // The loaded bitmap is scaled to fit a square of the image's larger stated
                    // side; when both sides are 0, it uses imageWidth, or the screen size when
                    // that is 0 too.
                    builder.into(new CustomTarget() {
                        @Override
                        public final void onResourceReady(Object resource, Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            Point size = AppUtils.getScreenSize(ArticleDetailsView.this.getContext());
                            int max = Math.max(imageInfo.width, imageInfo.height);
                            if (max == 0) {
                                max = Math.max(imageWidth == 0 ? size.x : imageWidth,
                                        imageWidth == 0 ? size.y : imageWidth);
                            }
                            Bitmap scaled = AppUtils.scaleToFit(bitmap, max, max);
                            ImageUrls.prepare(scaled);
                            imageView.setImageBitmap(scaled);
                        }

                        @Override
                        public final void onLoadCleared(Drawable placeholder) {
                        }
                    });
                    articleText.addView(container);
                }
            }
        } catch (IOException ex) {
            // An IOException while building an HTML view is logged, and the views added before it
            // stay in place.
            Timber.e(ex);
        }
    }

    /**
     * Uses an empty title when there is no lead block, and sets the same text on both title views
     * before showTitleOverImage decides which one shows.
     */
    public final void bindTitles() {
        Spannable title = formatText(article.getLeadBlock(true) != null ? article.getLeadBlock(true).text : "");
        titleView.setText(title);
        titleOnImageView.setText(title);
        showTitleOverImage();
    }

    /**
     * Shows the article's comment count (commentCount, which the comments thread updates after a
     * post) in the stats row, as bindArticle does.
     */
    public final void updateComments() {
        int commentsCount = article.commentCount;
        // Only shows the count; when the count is 0 or comments are off, the stats row is left as
        // it was.
        if (commentsCount > 0 && config.featureFlags.commentsEnabled) {
            statsContainer.setVisibility(View.VISIBLE);
            statsCommentsParent.setVisibility(View.VISIBLE);
            statsCommentsText.setText(String.valueOf(commentsCount));
            statsCommentsParent.setOnClickListener(v -> listener.openComments(article));
        }
    }

    /**
     * If imageList holds target, it is removed. Otherwise a one-element list is cleared outright,
     * and a longer list loses the first image with the same id or an equal non-null uuid. For
     * example, ids 1 and 2 with a target of id 2 that is a different object removes the second
     * image.
     */
    public final void toggleSelectedImage(ArticleImage target) {
        if (imageList.contains(target)) {
            imageList.remove(target);
        } else {
            if (imageList.size() != 1) {
                for (ArticleImage candidate : imageList) {
                    if (candidate.id != target.id) {
                        UUID uuid = candidate.uuid;
                        if (uuid == null || !uuid.equals(target.uuid)) {
                            continue;
                        }
                    }
                    imageList.remove(candidate);
                    return;
                }
                return;
            }
            imageList.clear();
        }
    }

    /**
     * Binds a new article: it resets per-article state, starts the author and subscription
     * streams, builds comments and votes, binds the content, picks the translation or load path,
     * and finally fills related stories, stats and the translation badge.
     */
    public final void bindArticle(Article newArticle, Service service, String documentId, ArticleImage image,
                                  ReadingSource source, TranslationLanguages.Language language) {
        ReadingMapEvent event = new ReadingMapEvent();
        event.set(newArticle.fallbackPublication, 1.0F, 1.0F, true, newArticle.language, newArticle.cid,
                newArticle.trackingId);
        // A reading-map event is started for this article through readingTracker.
        readingTracker.startEvent(event);
        int imageMaxWidth = getImageMaxWidth();
        mode = source;
        this.documentId = documentId;
        article = newArticle;
        lastArticle = newArticle;
        translatedLanguage = language;
        this.service = service;
        // The view is scrolled to the top, and the previous article's comments thread is detached
        // and released before any new one is built.
        scrollContainer.scrollTo(0, 0);
        if (commentsThreadView != null) {
            articleContainer.removeView(commentsThreadView);
            commentsThreadView.release();
            commentsThreadView = null;
        }
        imageList = (ArrayList<ArticleImage>) article.getImages();
        flowImageList = null;
        hasContinuation = false;
        // resolveHeaderImage must run before updateHeaderImage, which reads the selectedImage it
        // sets.
        resolveHeaderImage(newArticle, image);
        updateHeaderImage(imageMaxWidth);
        if (hasArticleSource()) {
            // With bylines off, the source row gives way to an author header; the channel profile
            // request fills followState and the follow button.
            if (!config.readingSettings.articleOnlineShowByline) {
                sourceView.setVisibility(View.GONE);
                postAuthorView.setVisibility(View.VISIBLE);
                postAuthorTitle.setText(newArticle.source.getName());
                postAuthorDate.setText(newArticle.source.getDate());
                postAuthorAvatar.setAvatar(newArticle.source.getName(), newArticle.source.getAvatarUrl());
                String userId = newArticle.source.getChannelId();
                Single request = new RestRequest(androidx.recyclerview.widget.g_2.a(),
                        "social/profiles/" + URLEncoder.encode(userId) + "/full").execute();
                eventDisposables.add(new SingleMap<>(request, ResponseMapper.parseSocialInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(profile -> {
                            followState = (Profile) profile;
                            updateFollowButton();
                        }));
            }
            // For gated access modes the four sources are combined with combineLatest, which emits
            // only once each subject has a value; clearing first drops the previous article's
            // stream.
            if (config.readingSettings.channelFeedArticleAccessMode != AppConfig.ChannelFeedArticleAccessMode.Free) {
                ArticleSource articleSource = newArticle.source;
                subscriptionDisposables.clear();
                loadAuthorFollowState();
                BehaviorSubject profiles = userSubjectRegistry.getUserSubject(articleSource.getChannelId());
                SubscriptionBundleManager manager = bundleManager;
                BehaviorSubject<Resource<List<UserBundleProduct>>> products = manager.interestsSubject;
                BehaviorSubject<Resource<List<Bundle>>> bundles = manager.bundlesSubject;
                BehaviorSubject<Resource<SubscriptionState>> subscriptionState = serviceSubjects.requestServiceData(this.service);
                Observable combined = Observable.combineLatest(Functions.toFunction(
                        (io.reactivex.functions.Function4<Resource, Resource, Resource, Resource, Resource>) BundleUtils::combine), Flowable.bufferSize(),
                        profiles, products, bundles, subscriptionState).observeOn(AndroidSchedulers.mainThread());
                subscriptionDisposables.add(combined.subscribe(value -> mergedDataEvents.setValue((Resource) value)));
            }
        }

        // Only the first Continuation link is used; the read-more button opens its href in the
        // external web viewer.
        for (RelatedLink link : article.relatedLinks) {
            if (link.rel == LinkRelation.Continuation) {
                hasContinuation = true;
                readMoreButton.setText(link.title);
                readMoreButton.setOnClickListener(v -> getPageController()
                        .launchExternalWebViewer(Navigator.getActivity(getContext()), link.href));
                break;
            }
        }

        // Articles without an issue get no votes. When connected, with the primary service
        // reachable and comments enabled, the comments thread is added if the article has
        // comments, and votes are shown. When reachable and enabled but not connected, only votes
        // are shown.
        if (newArticle.issue == null) {
            findViewById(R.id.vote_root_view).setVisibility(View.GONE);
        } else if (NetworkUtils.isConnected() && reachability.isPrimaryReachable() && config.featureFlags.commentsEnabled) {
            if (article.hasComments()) {
                commentsThreadView = new RawCommentsThreadView(getContext(), null,
                        new AddCommentListener(this), service);
                int padding = (int) getContext().getResources().getDimension(R.dimen.comments_margin_horizontal);
                commentsThreadView.setPadding(padding, 0, padding, 0);
                articleContainer.addView(commentsThreadView);
                commentsThreadView.load(service, newArticle, null);
            }
            findViewById(R.id.vote_root_view).setVisibility(View.VISIBLE);
            createVoteView();
        } else if (reachability.isPrimaryReachable() && config.featureFlags.commentsEnabled) {
            findViewById(R.id.vote_root_view).setVisibility(View.VISIBLE);
            createVoteView();
        } else {
            findViewById(R.id.vote_root_view).setVisibility(View.GONE);
        }

        scrollContainer.requestLayout();

        // These run after the comments thread is added, so the article content rebuilds above it
        // in articleContainer.
        bindArticleHeader();
        bindBodyContent();
        updateActionButtons();

        // The order of preference is the requested language, then an automatic language pair but
        // only in TextView mode. Otherwise a full article that is not hidden gets its image strip,
        // and a preview or a sign-in case fetches the full article.
        TranslationLanguages.Language autoLanguage =
                autoTranslationPresenter.autoTranslationManager.findLanguagePair(newArticle.languageCode, ViewType.ARTICLE_DETAILS);
        if (language != null) {
            setTranslation(language);
        } else if (autoLanguage != null && source == ReadingSource.TextView) {
            setTranslation(autoLanguage);
        } else if (!newArticle.isPreview && !shouldShowSignIn()) {
            if (!shouldHideContent()) {
                // setImages runs after bindBodyContent, so imageList no longer holds the flowed
                // images or the header image.
                articleImages.setImages(imageList, selectedImage, imageSource, imageMaxWidth);
            }
        } else {
            loadArticle(false);
        }

        relatedStories.bindStories(newArticle.relatedArticles, Math.min(imageMaxWidth, ArticleDetailsView.maxImageWidth),
                new RelatedStoriesView.StoryListener() {
                    @Override
                    public final void onStoryShown(Article story, View view) {
                        ArticleDetailsView.this.listener.openArticle(story, 0, 0, view);
                    }

                    @Override
                    public final void onStoryClick(Article story) {
                        ArticleDetailsView.this.listener.onRelatedArticleSelected(story);
                    }
                });

        // The stats row shows when a comment count or a similar-article count is nonzero and its
        // feature is on. Each half and the separator are then hidden on its own.
        AppConfig appConfig = config;
        if (appConfig.featureFlags.commentsEnabled && article.commentCount != 0
                || appConfig.readingSettings.showSimilarArticle && article.similarCount != 0) {
            statsContainer.setVisibility(View.VISIBLE);
            statsSeparator.setVisibility(View.VISIBLE);
            statsMoreParent.setVisibility(View.VISIBLE);
            statsCommentsParent.setVisibility(View.VISIBLE);
            if (article.similarCount > 0 && config.readingSettings.showSimilarArticle) {
                statsMoreText.setText(getResources().getString(R.string.more_articles,
                        Integer.valueOf(article.similarCount)));
                statsMoreParent.setOnClickListener(v -> onMoreArticlesClick(this));
            } else {
                statsMoreText.setVisibility(View.GONE);
                statsMoreParent.setVisibility(View.GONE);
                statsSeparator.setVisibility(View.GONE);
            }
            int commentsCount = article.commentCount;
            if (commentsCount > 0 && config.featureFlags.commentsEnabled) {
                statsCommentsText.setText(String.valueOf(commentsCount));
                statsCommentsParent.setOnClickListener(v -> listener.openComments(article));
            } else {
                statsCommentsParent.setVisibility(View.GONE);
                statsSeparator.setVisibility(View.GONE);
            }
        } else {
            statsContainer.setVisibility(View.GONE);
        }

        // The badge starts Idle, and its look depends on whether the article came from the text
        // view.
        setTranslationBadge(new Resource.Idle<>());
        if (getMode() == ReadingSource.TextView) {
            translationBadge.setMode(TranslationBadgeView.TranslationBadgeMode.AUTO_TRANSLATION);
        } else {
            translationBadge.setMode(TranslationBadgeView.TranslationBadgeMode.DEFAULT);
        }
        translationBadge.setOnClickListener(v -> listener.showTranslationOptions(article));
    }

    /**
     * Returns to lastArticle, the original default header image and no translation, then rebuilds
     * the header image, the titles and the body, with flow images chosen again.
     */
    public final void restoreArticle() {
        translationDisclaimer.setVisibility(View.GONE);
        imageList = (ArrayList<ArticleImage>) (article = lastArticle).getImages();
        flowImageList = null;
        selectedImage = defaultImage;
        translatedLanguage = null;
        updateHeaderImage(getImageMaxWidth());
        bindArticleHeader();
        bindBodyContent();
    }

    /**
     * True when source logos are enabled, the build uses the app logo and the article is not from
     * SmartFlow; bindArticleHeader then draws the app logo in place of a masthead.
     */
    public final boolean isImageOnlySource() {
        return hasArticleSourceOrDefault()
                && PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.useAppLogo
                && mode != ReadingSource.SmartFlow;
    }

    /**
     * True when source logos are enabled, the build does not use the app logo and the article has
     * a source; the source name then stays as text.
     */
    public final boolean isTextOnlySource() {
        return hasArticleSourceOrDefault()
                && !PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.useAppLogo
                && hasArticleSource();
    }

    /**
     * Needs article.source to be set. The author's user subject is loaded only when its current
     * value needs loading: it first gets Loading, then Success or an error resource. Those values
     * flow into the combined stream from bindArticle.
     */
    public final void loadAuthorFollowState() {
        String userId = article.source.getChannelId();
        UserSubjectRegistry registry = userSubjectRegistry;
        Service currentService = this.service;
        BehaviorSubject subject = registry.getUserSubject(userId);
        if (BundleUtils.needsLoading((Resource) subject.getValue())) {
            subject.onNext(new Resource.Loading<>(null, 3));
            // The request is held by the registry's own disposables, so releaseResources does not
            // cancel it.
            CompositeDisposable disposables = (CompositeDisposable) registry.disposables;
            Single request = new RestRequest(currentService,
                    "v2/users/" + URLEncoder.encode(userId) + "/full").execute();
            Single observed = new SingleMap<>(request, ResponseMapper2.TO_OWNED_LIST).observeOn(AndroidSchedulers.mainThread());
            disposables.add(observed.subscribe(
                    profile -> subject.onNext(new Resource.Success<>(profile, false)),
                    error -> subject.onNext(BundleUtils.toErrorResource((Throwable) error, (Context) registry.context))));
        }
        // Bundles are refreshed on every call, even when the user data was already loaded.
        bundleManager.refresh();
    }

    /**
     * Shows at most one of progress, paywall or try-again, alongside an optional sign-in button.
     * For hidden content with a source, Loading shows progress, Error shows try-again, Idle shows
     * nothing and data shows the paywall. Hidden content without a source shows the paywall.
     * Visible content shows progress only while a load is running and sign-in is not needed.
     */
    public final void updateActionButtons() {
        boolean showSignIn = shouldShowSignIn();
        boolean hideContent = shouldHideContent();
        boolean loading = !hideContent && !showSignIn && loadRequested;
        signInButton.setVisibility(showSignIn ? View.VISIBLE : View.GONE);
        boolean showPaywall = true;
        boolean showProgress;
        boolean showTryAgain;
        if (hideContent) {
            if (hasArticleSource()) {
                if (BundleUtils.isLoading(subscriptionData)) {
                    showProgress = true;
                    showPaywall = false;
                    showTryAgain = false;
                } else if (!BundleUtils.isData(subscriptionData)) {
                    if (BundleUtils.isError(subscriptionData)) {
                        showTryAgain = true;
                        showProgress = false;
                        showPaywall = false;
                    } else {
                        showProgress = false;
                        showPaywall = false;
                        showTryAgain = false;
                    }
                } else {
                    showProgress = false;
                    showTryAgain = false;
                }
            } else {
                showProgress = false;
                showTryAgain = false;
            }
        } else {
            showProgress = loading;
            showPaywall = false;
            showTryAgain = false;
        }
        paywallButton.setVisibility(showPaywall ? View.VISIBLE : View.GONE);
        progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        tryAgainButton.setVisibility(showTryAgain ? View.VISIBLE : View.GONE);
        // Read more appears only for an article with a continuation link, and only when no other
        // control is showing.
        readMoreButton.setVisibility(!hasContinuation || showPaywall || showProgress || showTryAgain || showSignIn
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the caption only for an image with a URL and a caption that is not blank; anything
     * else hides it.
     */
    public final void updateImageCaption(ArticleImage image) {
        TextView captionView = (TextView) findViewById(R.id.image_caption);
        if (captionView != null) {
            if (image != null && image.getUrl() != null) {
                TextContent caption = image.caption;
                if (caption != null && !caption.isBlank()) {
                    captionView.setText(image.caption.text);
                    captionView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            captionView.setVisibility(View.GONE);
        }
    }

    /**
     * The button is hidden until the profile loads, and stays hidden for the user's own or a
     * private profile; otherwise it shows Following or Follow with a matching text appearance.
     */
    public final void updateFollowButton() {
        Profile profile = followState;
        if (profile != null && !profile.isCurrentUser && !profile.isProfilePrivate) {
            postAuthorFollow.setVisibility(View.VISIBLE);
            if (followState.followedByCurrentUser) {
                postAuthorFollow.setText(R.string.following);
                postAuthorFollow.setTextAppearance(postAuthorFollow.getContext(),
                        com.appboy.ui.R.style.TextAppearance_AppCompat_Widget_Button);
            } else {
                postAuthorFollow.setText(R.string.follow);
                postAuthorFollow.setTextAppearance(postAuthorFollow.getContext(),
                        com.appboy.ui.R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
            }
            return;
        }
        postAuthorFollow.setVisibility(View.GONE);
    }

    /**
     * Reapplied when the text scale changes. Every direct TextView child of the body is styled
     * through styleArticleHeader's third argument, and WebViews get the base size plus the scale
     * offset as their default font size.
     */
    public final void applyTextStyles() {
        TextStyler styler = TextStyler.instance;
        styler.styleArticleHeader(titleView, subTitleView, null);
        styler.styleLead(titleOnImageView);
        styler.styleByline(copyrightView);
        styler.styleByline(postAuthorTitle);
        styler.styleByline(postAuthorDate);
        if (sourceByline != null) {
            styler.styleByline(sourceByline);
        }
        for (int index = 0; index < articleText.getChildCount(); index++) {
            View child = articleText.getChildAt(index);
            if (child instanceof TextView) {
                TextStyler.instance.styleArticleHeader(null, null, (TextView) child);
            } else if (child instanceof WebView) {
                WebSettings settings = ((WebView) child).getSettings();
                int sizeDelta = TextStyler.instance.getScaleOffset();
                settings.setDefaultFontSize(TextStyler.baseTextSize + sizeDelta);
            }
        }
    }

    /**
     * Shows the plain title and hides the on-image title and the toolbar tint. The hashtag views
     * then copy those two visibilities.
     */
    public final void showTitleOverImage() {
        setImageTint(ArticleDetailsView.DEFAULT_TINT);
        toolbarTintImage.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleOnImageView.setVisibility(View.GONE);
        AppConfig.ReadingSettings readingSettings = config.readingSettings;
        String hashtag;
        // A hashtag is shown when showSection is on, or in newspaper mode when
        // showSectionForNewspapers is on. It is taken from the section name, then the explicit
        // hashtag, then the first article hashtag.
        if (readingSettings.showSectionForNewspapers && newspaperMode || readingSettings.showSection) {
            Article current = article;
            HomeFeedSection section = current.homeFeedSection;
            if (section != null) {
                hashtag = section.sectionName;
            } else {
                hashtag = explicitHashtag;
                if (hashtag == null) {
                    HashSet hashtags = current.sectionIds;
                    if (hashtags != null && !hashtags.isEmpty()) {
                        // sectionIds is a HashSet, so when it holds several ids the one taken
                        // first follows no fixed order.
                        hashtag = (String) article.sectionIds.toArray()[0];
                    } else {
                        hashtag = null;
                    }
                }
            }
        } else {
            hashtag = null;
        }
        if (hashtag != null) {
            // With the hash symbol enabled, a section "sports" shows as "#sports"; otherwise it
            // shows as "sports".
            String tag = String.format("%s%s", config.readingSettings.articleHashsymbolInHashtagEnabled ? "#" : "", hashtag);
            hashtagView.setText(tag);
            hashtagOnImageView.setText(tag);
            hashtagView.setVisibility(titleView.getVisibility());
            hashtagOnImageView.setVisibility(titleOnImageView.getVisibility());
        } else {
            hashtagView.setVisibility(View.GONE);
            hashtagOnImageView.setVisibility(View.GONE);
        }
        // Needs a FrameLayout parent. Its layout params are set to fill in both directions, which
        // takes effect at the parent's next layout.
        ViewGroup.LayoutParams params = ((FrameLayout) getParent()).getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * When no image is passed, a cover is picked for the screen size minus the status bar and
     * stored on the article; a 1080x2340 screen with an 80 px bar asks for 1080x2260. The result
     * becomes both the selected and the default image.
     */
    public final void resolveHeaderImage(Article source, ArticleImage image) {
        if (image == null) {
            Context context = getContext();
            Point point = AppUtils.getScreenSize(context);
            int height = point.y -= AppUtils.getStatusBarHeight(context);
            source.coverImage = new ImagePicker(context, point.x, height).pickImage(source);
        }
        if (image != null) {
            selectedImage = image;
            defaultImage = image;
        } else {
            defaultImage = selectedImage = source.coverImage;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture handler sees every event before the children do, including events the
        // children go on to consume.
        gestureHandler.onTouch(this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Annotation block view: body font or Merriweather, 1.2 line spacing, 16 dp side and bottom
     * margins and a 16 dp left padding over the annotation background. Its size is the base text
     * size plus the user's scale offset, in sp.
     */
    public final TextView createTextView(TextContent content) {
        TextView view = new TextView(articleText.getContext(), null, 0);
        TextStyler styler = TextStyler.instance;
        int sizeDelta = styler.getScaleOffset();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyler.baseTextSize + sizeDelta);
        if (styler.usesCustomFonts()) {
            view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.body_font));
            view.setTextColor(ResourcesCompat.getColor(view.getContext().getResources(), R.color.article_body_text, null));
        } else if (!PressReaderApp.getInstance().getAppConfiguration().appBuild.systemFonts) {
            view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.merriweather));
        }
        view.setLineSpacing(0.0F, 1.2F);
        view.setText(formatText(content.text));
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float spacing = 16;
        int margin = (int) (AppUtils.density * spacing);
        params.setMargins(margin, 0, margin, margin);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.annotation_background);
        view.setPadding((int) (spacing * AppUtils.density), 0, 0, 0);
        return view;
    }

    /**
     * In popup mode the width is the popup's dimension; otherwise it is the screen width in
     * pixels.
     */
    public int getImageMaxWidth() {
        if (isPopupMode()) {
            return (int) getContext().getResources().getDimension(R.dimen.article_popup_width);
        }
        return AppUtils.getScreenSize(getContext()).x;
    }

    /**
     * Height of the scroll container's first child once it is laid out, otherwise
     * defaultScrollHeight.
     */
    public int getReadingMapMaxScroll() {
        int defaultValue = defaultScrollHeight;
        ViewGroup container = (ViewGroup) scrollContainer;
        View contentChild;
        if (container.getChildCount() > 0) {
            contentChild = container.getChildAt(0);
        } else {
            contentChild = null;
        }
        return contentChild != null && contentChild.getHeight() > 0 ? contentChild.getHeight() : defaultValue;
    }

    /**
     * Builds a WebView for the block's first HTML markup and returns null when there is none. The
     * embed is wrapped in a bare page, loaded with the asset folder as its base URL, and given the
     * current font size.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final WebView createHtmlView(TextContent content) throws IOException {
        WebView view = new WebView(articleText.getContext());
        TextContent.Markup htmlMarkup = null;
        for (TextContent.Markup markup : content.markups) {
            if (markup.formatting == TextContent.Formatting.HTML) {
                htmlMarkup = markup;
                break;
            }
        }
        if (htmlMarkup == null) {
            return null;
        }
        String html = htmlMarkup.html;
        // Available width in pixels: the container width minus 20 dp on each side.
        int articleWidth = articleContainer.getWidth() - (int) (20 * AppUtils.density) * 2;
        StringBuilder page = new StringBuilder().append("<html><body>");

        // Only the first width="N" attribute is read. group() returns the whole match, for example
        // width="560", and the loop below keeps only its digits, giving 560. With no match the
        // text width="0" is used, which parses to 0 and occurs nowhere in the HTML.
        Matcher widthMatcher = Pattern.compile("width=\"(\\d+)\"").matcher(html);
        String heightAttribute = "height=\"0\"";
        String widthAttribute;
        if (widthMatcher.find()) {
            widthAttribute = widthMatcher.group();
        } else {
            widthAttribute = "width=\"0\"";
        }
        StringBuilder widthDigits = new StringBuilder();
        for (int index = 0; index < widthAttribute.length(); index++) {
            char character = widthAttribute.charAt(index);
            if (Character.isDigit(character)) {
                widthDigits.append(character);
            }
        }
        int contentWidth = Integer.parseInt(widthDigits.toString());

        Matcher heightMatcher = Pattern.compile("height=\"(\\d+)\"").matcher(html);
        if (heightMatcher.find()) {
            heightAttribute = heightMatcher.group();
        }
        StringBuilder heightDigits = new StringBuilder();
        for (int index = 0; index < heightAttribute.length(); index++) {
            char character = heightAttribute.charAt(index);
            if (Character.isDigit(character)) {
                heightDigits.append(character);
            }
        }
        int contentHeight = Integer.parseInt(heightDigits.toString());

        // Stretch the embed to full width and scale its height to keep the aspect ratio
        view.loadDataWithBaseURL("file:///android_asset/",
                page.append(html.replace(widthAttribute, "width=\"100%\"")
                        .replace(heightAttribute, "height=\""
                                + (contentWidth == 0 ? contentHeight
                                : (int) (contentHeight * (articleWidth / AppUtils.density / contentWidth))) + '"'))
                        .append("</body></html>").toString(),
                "text/html", "UTF-8", null);
        // Every navigation the page starts goes to the external web viewer, and returning true
        // keeps the WebView from loading it itself.
        view.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                getPageController().launchExternalWebViewer(Navigator.getActivity(ArticleDetailsView.this.getContext()),
                        request.getUrl().toString());
                return true;
            }
        });
        view.setWebChromeClient(new WebChromeClient());
        // JavaScript and DOM storage are on for the embed, while file and content access are off.
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setAllowFileAccess(false);
        view.getSettings().setAllowContentAccess(false);
        view.getSettings().setAllowFileAccessFromFileURLs(false);
        view.getSettings().setAllowUniversalAccessFromFileURLs(false);
        WebSettings settings = view.getSettings();
        int sizeDelta = TextStyler.instance.getScaleOffset();
        settings.setDefaultFontSize(TextStyler.baseTextSize + sizeDelta);
        // A color of 0 is fully transparent, so the article background shows behind the embed.
        view.setBackgroundColor(0);
        return view;
    }

    /**
     * Highlights the article's search terms in the text, using its delimiter, with null replaced
     * before the call, and its keyword list.
     */
    public final Spannable formatText(String text) {
        ArticleViewHelper helper = ArticleViewHelper.INSTANCE;
        Context context = articleText.getContext();
        Article current = article;
        String highlight = current.delimiter;
        return helper.highlightSearchTerms(context, text, highlight == null ? "" : highlight, current.keywords, 0);
    }

    /**
     * Body block view with bold, italic and link markup applied as spans over the highlighted
     * text; other formatting types are skipped. Markup offsets must fall inside the text, because
     * setSpan throws for out-of-range positions.
     */
    public final TextView createStyledTextView(TextContent content) {
        TextView view = new TextView(createThemedContext(articleText.getContext()), null, 0);
        if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.hyphenationDisabled) {
            view.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }
        TextStyler.instance.styleBody(view);
        Spannable htmlText = formatText(content.text);
        for (TextContent.Markup markup : content.markups) {
            switch (markup.formatting) {
                case BOLD:
                    htmlText.setSpan(new StyleSpan(Typeface.BOLD), markup.start, markup.end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    continue;
                case ITALIC:
                    htmlText.setSpan(new StyleSpan(Typeface.ITALIC), markup.start, markup.end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    continue;
                case LINK:
                    htmlText.setSpan(new URLSpan(markup.href), markup.start, markup.end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    continue;
                default:
                    continue;
            }
        }
        view.setText(htmlText);
        LinkUtils.linkify(view);
        // LinkMovementMethod makes the URL spans respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        int padding = (int) (16 * AppUtils.density);
        view.setPadding(padding, 0, padding, padding);
        TypedValue typedValue = new TypedValue();
        // The text color comes from the theme's articleBodyTextColor attribute.
        getContext().getTheme().resolveAttribute(R.attr.articleBodyTextColor, typedValue, true);
        view.setTextColor(typedValue.data);
        return view;
    }

    public final void createVoteView() {
        // A new vote block with its own disposables is made on each bind; releaseResources clears
        // only the latest one.
        voteController = new VoteBlock(article, findViewById(R.id.vote_root_view), new CompositeDisposable(), false);
    }

    /**
     * Cancels this view's streams and image loads and flushes reading stats.
     * CompositeDisposable.clear disposes the contents but leaves each group usable, so a later
     * bindArticle can add to them again.
     */
    public final void releaseResources() {
        articleLoadDisposables.clear();
        translationDisposables.clear();
        eventDisposables.clear();
        subscriptionDisposables.clear();
        VoteBlock vote = this.voteController;
        if (vote != null) {
            vote.disposables.clear();
        }
        if (commentsThreadView != null) {
            commentsThreadView.release();
        }
        readingTracker.flush();
        articleImages.disposables.clear();
        List<ImageView> views = this.imageViewList;
        if (views != null) {
            for (ImageView imageView : views) {
                ImageLoaderModule.clearView(getContext(), imageView);
            }
        }
        OrderHelper flow = this.purchaseFlow;
        if (flow != null) {
            flow.clearSubscriptions();
        }
    }

    /**
     * Does nothing until a listener is set.
     */
    public final void closeDetails() {
        ArticleActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.close();
        }
    }

    /**
     * Fetches the full article by id. Clearing first drops an earlier fetch still running, and
     * loadRequested drives the progress view until the request ends.
     */
    public final void loadArticle(boolean showProgress) {
        loadRequested = true;
        updateActionButtons();
        articleLoadDisposables.clear();
        articleLoadDisposables.add(ArticleApi.getArticle(service, String.valueOf(article.getArticleId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    // A loaded article becomes both the shown article and lastArticle, so it is
                    // what restoreArticle returns to.
                    loadRequested = false;
                    article = (Article) loaded;
                    lastArticle = article;
                    imageList = (ArrayList<ArticleImage>) article.getImages();
                    flowImageList = null;
                    bindArticleHeader();
                    bindBodyContent();
                    updateActionButtons();
                }, error -> {
                    loadRequested = false;
                    updateActionButtons();
                }));
    }

    /**
     * Text-scale events from the bus are forwarded into textScaleEvents on the main thread, and
     * the subscription is added to eventDisposables on each attach.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Flowable<TextStyler.TextScaleChanged> scaleEvents = EventBus.instance.listen(TextStyler.TextScaleChanged.class).observeOn(AndroidSchedulers.mainThread());
        eventDisposables.add(scaleEvents.subscribe(textScaleEvents::setValue));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        event.getX();
        event.getY();
        // A new touch ends any text selection in the body; interception itself is left to the
        // parent class.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            articleText.stopSelection();
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * False until subscription data is present.
     */
    public final boolean isPaywalled() {
        if (subscriptionData.getData() == null) {
            return false;
        }
        return subscriptionData.getData().fourth.isPaywalled();
    }

    public final boolean hasSourceTitle() {
        return article.getSummary() != null && !TextUtils.isEmpty(article.getSummary().text);
    }

    /**
     * False without data; otherwise it checks the products, bundles and profile channels in the
     * data.
     */
    public final boolean hasProductAccess() {
        if (subscriptionData.getData() == null) {
            return false;
        }
        return BundleAccess.hasProductAccess(subscriptionData.getData().second,
                subscriptionData.getData().first.profiles, false, subscriptionData.getData().third);
    }

    /**
     * False without data; otherwise it checks the bundles against the profile channels.
     */
    public final boolean hasBundleAccess() {
        if (subscriptionData.getData() == null) {
            return false;
        }
        return BundleUtils.hasBundleAccess(subscriptionData.getData().third,
                subscriptionData.getData().first.profiles, false);
    }

    public void setupCoordinator(Toolbar toolbar) {
        // The toolbar's scroll coordinator is not in this version: the toolbar stays visible.
    }

    /**
     * Requires source logos enabled, both subscription helpers present and subscriptions enabled
     * in the build.
     */
    public final boolean isSubscriptionFlow() {
        return hasArticleSourceOrDefault() && bundleManager != null && userSubjectRegistry != null
                && PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.subscriptionsEnabled;
    }

    /**
     * True only when the scroll container is a ParallaxScrollView and the build asks for popup
     * articles.
     */
    public boolean isPopupMode() {
        return scrollContainer instanceof ParallaxScrollView
                && PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.isPopupArticleView;
    }

    /**
     * Needs service to be set. Outside SmartFlow, an article with a source on an unsubscribed
     * service asks for sign-in when login is required and the user is anonymous, or when trial
     * mode is on and there is no paywall. For example, a trial article with no subscription data
     * yet gives true.
     */
    public final boolean shouldShowSignIn() {
        boolean loginRequired = config.readingSettings.channelFeedArticleAccessMode
                == AppConfig.ChannelFeedArticleAccessMode.RequiresLogin && service.isAnonymous();
        boolean trialRequired = config.readingSettings.channelFeedArticleAccessModeTrial && !isPaywalled();
        return mode != ReadingSource.SmartFlow && hasArticleSource() && !service.isSubscribed()
                && (loginRequired || trialRequired);
    }

    public final boolean hasArticleSource() {
        Article current = article;
        return current != null && current.source != null;
    }

    /**
     * Reads only the source-logos flag from the app configuration; the article is not checked.
     */
    public final boolean hasArticleSourceOrDefault() {
        return PressReaderApp.getInstance().getAppConfiguration().accountSettings.sourceLogosEnabled;
    }

    /**
     * Sizes and loads the header for selectedImage, and hides it when there is no image or no
     * image rect. A width of 0 means layout has not run yet, so the call is posted to run again
     * with a fresh width.
     */
    public final void updateHeaderImage(int growImgWidth) {
        if (growImgWidth == 0) {
            post(() -> updateHeaderImage(getImageMaxWidth()));
            return;
        }
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        ArticleImage image = selectedImage;
        if (image != null) {
            PageRect size = image.rect;
            if (size != null) {
                // The height keeps the aspect ratio but is capped at 67% of the display. At width
                // 1080, a 1200x900 image gets 810, while an 800x1600 image would need 2160 and is
                // capped at about 1567 on a 2340 px display.
                int scrollHeight = (int) Math.min((int) (growImgWidth * 1.0F * size.height / size.width),
                        metrics.heightPixels * 0.67F);
                headerImage.setVisibility(View.VISIBLE);
                headerImage.getLayoutParams().height = scrollHeight;
                headerImage.requestLayout();
                headerImage.setOnClickListener(v -> openImageGallery(image));
                // An embedded image is loaded as a bitmap, scaled to fit its larger stated side,
                // or to the width when that is 0, and a tap opens its link instead of the gallery.
                if (image instanceof EmbeddedImage) {
                    if (scrollHeight == 0) {
                        headerImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    RequestBuilder builder = Glide.with(getContext()).asBitmap()
                            .load(androidx.activity.k_2.imageModel(imageSource, image));
                    builder.into(new CustomTarget() {
                        @Override
                        public final void onResourceReady(Object resource, Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            ImageInfo info = ((EmbeddedImage) image).info;
                            int max = Math.max(info.width, info.height);
                            if (max == 0) {
                                max = growImgWidth;
                            }
                            Bitmap scaled = AppUtils.scaleToFit(bitmap, max, max);
                            ImageUrls.prepare(scaled);
                            ArticleDetailsView.this.headerImage.setImageBitmap(scaled);
                        }

                        @Override
                        public final void onLoadCleared(Drawable placeholder) {
                        }
                    });
                    headerImage.setOnClickListener(v -> openLink(((EmbeddedImage) image).info));
                } else {
                    String message = growImgWidth + " / " + image.rect.width + " > 1 && " + imageSource + " == null";
                    Timber.Forest.i(message, new Object[0]);
                    // This uses integer division, so the branch needs a width at least twice the
                    // image rect's: 1080 / 500 = 2 loads a width-sized image with the base image
                    // as a thumbnail, while 1080 / 600 = 1 loads the base image with a cross-fade.
                    if (growImgWidth / image.rect.width > 1 && imageSource == null) {
                        Glide.with(headerImage).load(androidx.activity.k_2.imageModel(imageSource, image, growImgWidth))
                                .priority(Priority.IMMEDIATE)
                                .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                                .thumbnail(Glide.with(headerImage).load(androidx.activity.k_2.imageModel(imageSource, image))
                                        .apply(RequestOptions.bitmapTransform(new TopCropTransformation())))
                                .into(headerImage);
                    } else {
                        Glide.with(headerImage).load(androidx.activity.k_2.imageModel(imageSource, image))
                                .priority(Priority.IMMEDIATE)
                                .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(headerImage);
                    }
                }
                updateImageCaption(image);
                return;
            }
        }
        // With no header image, the plain title is shown and the caption is updated for the
        // current selection.
        headerImage.setVisibility(View.GONE);
        showTitleOverImage();
        updateImageCaption(selectedImage);
    }

    /**
     * True for any source article in trial access mode, with or without subscription data.
     */
    public final boolean hasTrialAccess() {
        return hasArticleSource() && config.readingSettings.channelFeedArticleAccessModeTrial;
    }

    public static void onSignInClick(ArticleDetailsView view) {
        view.getPageController().openSignIn(view.getContext());
    }

    public static void onMoreArticlesClick(ArticleDetailsView view) {
        view.getPageController().openArticle(view.getDialogRouter(), view.article);
    }

    public static Navigator getPageControllerOf(ArticleDetailsView view) {
        return view.getPageController();
    }

    public static void resetSourceTitleMargin(ArticleDetailsView view) {
        view.setSourceTitleMargin(0);
    }

    public static RouterFragment getDialogRouterOf(ArticleDetailsView view) {
        return view.getDialogRouter();
    }

    /**
     * The current fragment of the view's context, used as the router for payment options and for
     * more-articles.
     */
    private RouterFragment getDialogRouter() {
        return Navigator.getCurrentFragment(getContext());
    }

    private Navigator getPageController() {
        return pageController;
    }

    private void setImageTint(ColorDrawable tintDrawable) {
        // SRC_OVER draws the tint color on top of the image's pixels.
        headerImage.setColorFilter(new PorterDuffColorFilter(tintDrawable.getColor(), PorterDuff.Mode.SRC_OVER));
    }

    public int getLayoutId() {
        return R.layout.article_flow_layout;
    }

    public ReadingSource getMode() {
        return mode;
    }

    @Override
    public String getTranslatedLanguageIso() {
        TranslationLanguages.Language language = translatedLanguage;
        return language != null ? language.code : null;
    }

    public UserNotification getUserNotification() {
        return userNotification;
    }

    /**
     * A new theme wrapper is made on every call, around the given context.
     */
    public final Context createThemedContext(Context context) {
        return new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light);
    }

    public void setExplicitHashtag(String tag) {
        explicitHashtag = tag;
    }

    public void setListener(ArticleActionListener listener) {
        this.listener = listener;
    }

    public void setMode(ReadingSource mode) {
        this.mode = mode;
    }

    public void setNewspaperMode(boolean newspaperMode) {
        this.newspaperMode = newspaperMode;
    }

    public void setTranslationBadge(Resource<Boolean> state) {
        translationBadge.updateBadge(state);
    }

    /**
     * Same view with the popup layout. Popup mode here depends only on the build flag and a screen
     * at least 900 dp wide, not on the scroll container type.
     */
    public static class PopupArticleDetailsView extends ArticleDetailsView {
        @Override
        public final boolean isPopupMode() {
            return PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.isPopupArticleView && AppUtils.screenWidthDp >= 900;
        }

        public PopupArticleDetailsView(Context context, AttributeSet attrs, Toolbar toolbarView,
                                       View headerView, LifecycleOwner lifecycleOwner) {
            super(context, attrs, toolbarView, headerView, lifecycleOwner);
        }

        @Override
        public int getLayoutId() {
            // Called from the base constructor, so this layout is the one inflated.
            return R.layout.popup_article_flow_layout;
        }
    }

    /** The article toolbar's tinter; it reads the article of the view it belongs to. */
    public abstract static class ArticleToolbarTinter extends app.reading.ReaderToolbarTinter {
        public final ArticleDetailsView outer;

        public ArticleToolbarTinter(ArticleDetailsView outer, ViewGroup container, List views, boolean forceLogo, int logoTintColor) {
            super(container, views, forceLogo, logoTintColor);
            this.outer = outer;
        }
    }

    public interface ArticleChanges {
        void notifyChanged(Article article);
    }

    public interface ArticleActionListener {
        /**
         * onTranslationStateChanged receives Loading or a cached state first, then Idle when the
         * translation ends or fails.
         */
        void onRelatedArticleSelected(Article article);

        void openComments(Article article);

        void openSection(HomeFeedSection section);

        void hidePreview();

        void onTranslationStateChanged(Resource<Boolean> state, Article article);

        void signIn();

        void openQuickRead(Article article);

        void close();

        void showTranslationOptions(Article article);

        void showTranslationInfo();

        void openArticle(Article article, int offset, int sourceType, View view);

        void openPaywall();
    }

    public interface WebController {
        void activate();

        void deactivate();
    }

    /** Resumes the article's HTML views when its page is the one shown, and pauses them when it leaves. */
    public final class HtmlViewsController implements WebController {
        @Override
        public void activate() {
            setResumed(true);
        }

        @Override
        public void deactivate() {
            setResumed(false);
        }

        /**
         * Pauses or resumes only the WebViews that are direct children of the body; other children
         * are left alone.
         */
        private void setResumed(boolean resumed) {
            for (int index = 0; index < articleText.getChildCount(); index++) {
                if (articleText.getChildAt(index) instanceof WebView) {
                    WebView webView = (WebView) articleText.getChildAt(index);
                    if (resumed) webView.onResume(); else webView.onPause();
                }
            }
        }
    }
}
