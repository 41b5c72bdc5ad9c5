/*
 * Fills a home-feed article card from an Article: issue masthead and second status line, tags,
 * similar-story and comment counts, bookmark icon, styled title and description, cover image and
 * post time. bindArticle and bindArticleDefault supply a config when none is given, then hand off
 * to bindArticleFields. bindArticleFields looks each child up by id and skips any the layout
 * lacks. Masthead icons are fetched with Glide or an Rx Single and drawn as the left compound
 * drawable of a TextView. highlightSearchTerms separately builds a Spannable with background spans
 * over search keywords or a phrase. The two static fields hold the singleton and an AppConfig read
 * once when the class loads.
 */
package app.article.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.util.TypedValue;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import com.evsanor.pressreader.android.core.layout.ArticleSource;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.di3.PressReaderApp;
import app.reading.article.TextStyler;
import util.BundleUtils;
import app.authorization.ui.SwitchClickListener;
import app.catalog.Newspaper;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;
import app.issue2.Article;
import app.issue2.Issue;
import app.issue2.TextContent;
import app.display.AppUtils;
import io.reactivex.disposables.CompositeDisposable;
import accounts.ThrowableHandler;
import app.feed2.ArticleItem;
import kotlin.jvm.functions.Function1;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import imagetransform.TopCropInsideTransformation;
import articles.events.HomeFeedListener;
import logging.Logger;
import app.books.ResponseHandler;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Single;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import strings.StringConcat;
import io.reactivex.disposables.Disposable;
import app.dispatch.TaskDispatcher;
import kotlin.text.RegexOption;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import com.bumptech.glide.request.transition.Transition;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UnknownFormatConversionException;
import java.util.regex.Pattern;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class ArticleViewHelper {
    public static final ArticleViewHelper INSTANCE = new ArticleViewHelper();
    /**
     * Captured once in the static block, so PressReaderApp.getInstance() must already return a
     * configured app before this class is first used, and a null configuration fails class
     * initialisation. The similar-story and comment checks read this copy, while the bookmark
     * check asks the app again on each bind.
     */
    public static final AppConfig appConfig;
    
    static {
        appConfig = PressReaderApp.getInstance().getAppConfiguration();
        Intrinsics.checkNotNullExpressionValue(appConfig, "getInstance().appConfiguration");
    }
    
    
    /**
     * The caller chooses the line budget. A null config is replaced by a new ArticleConfig whose
     * four boolean flags are false.
     */
    public final void bindArticle(final HomeFeedListener listener, final View view, final Article article, final int lines, ArticleItem.ArticleConfig textPreviewConfig) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(article, "article");
        if (textPreviewConfig == null) {
            textPreviewConfig = new ArticleItem.ArticleConfig(false, false, false, false, 127);
        }
        this.bindArticleFields(listener, view, article, lines, textPreviewConfig);
    }

    /**
     * Same as bindArticle but with a fixed budget of four lines, which leaves the title three
     * lines once bindArticleFields subtracts one.
     */
    public final void bindArticleDefault(final HomeFeedListener listener, final View view, final Article article, ArticleItem.ArticleConfig textPreviewConfig) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(article, "article");
        if (textPreviewConfig == null) {
            textPreviewConfig = new ArticleItem.ArticleConfig(false, false, false, false, 127);
        }
        this.bindArticleFields(listener, view, article, 4, textPreviewConfig);
    }

    /**
     * Each branch sets visibility for both outcomes, so a view reused for another article does not
     * keep the previous state. status_line2 can be written twice: first with the summary, issue
     * title or issue date, then with the post time when the article source has a creation date, so
     * the post time wins.
     */
    public final void bindArticleFields(final HomeFeedListener listener, final View view, final Article article, final int lines, final ArticleItem.ArticleConfig articleConfig) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(article, "article");
        final TextView textView = (TextView)view.findViewById(R.id.status);
        final Issue issue = article.issue;
        Object text = null;
        // Without an issue, the status and status_line2 views keep whatever they showed before.
        if (issue != null) {
            if (articleConfig.hideIssueTitle) {
                textView.setVisibility(8);
            }
            else {
                final ArticleViewHelper instance = ArticleViewHelper.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(textView, "status");
                instance.setIssueIcon(issue, textView, false);
                textView.setVisibility(0);
            }
            if (articleConfig.showIssueAuthorOrPublicationNameInsteadDate) {
                final TextView textView2 = (TextView)view.findViewById(R.id.status_line2);
                if (textView2 != null) {
                    final TextContent summary = article.getSummary();
                    String text2;
                    // Fallback order is summary text, then issue title, then an empty string when
                    // both are null.
                    if (summary == null || (text2 = summary.text) == null) {
                        final Issue issue2 = article.issue;
                        String title = null;
                        if (issue2 != null) {
                            title = issue2.getTitle();
                        }
                        if ((text2 = title) == null) {
                            text2 = "";
                        }
                    }
                    textView2.setText((CharSequence)text2);
                }
            }
            else {
                final ArticleViewHelper instance2 = ArticleViewHelper.INSTANCE;
                final TextView textView3 = (TextView)view.findViewById(R.id.status_line2);
                if (textView3 != null) {
                    final Context context = view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "view.context");
                    textView3.setText(instance2.formatIssueDate(context, issue));
                }
            }
        }
        final TagsPanel tagsPanel = (TagsPanel)view.findViewById(R.id.tags_panel);
        if (tagsPanel != null) {
            if (article.hyperlinks.isEmpty()) {
                // 4 is View.INVISIBLE, so an article without hyperlinks still reserves the panel's
                // space instead of collapsing like the GONE (8) used elsewhere.
                tagsPanel.setVisibility(4);
            }
            else {
                tagsPanel.setVisibility(0);
            }
            // 14 multiplied by the display's scaledDensity; for example, a scaledDensity of 2.0
            // gives 28.0.
            final float tagTextSize = 14.0f * AppUtils.scaledDensity;
            tagsPanel.setClickable(true);
            tagsPanel.setExplicitTextSize(tagTextSize);
            tagsPanel.setTags(article.hyperlinks);
            tagsPanel.setListener(new TaskDispatcher(listener, 16));
        }
        final TextView textView4 = (TextView)view.findViewById(R.id.status_similar);
        boolean bookmarked = false;
        final TextView textView5 = (TextView)view.findViewById(R.id.status_similar_caption);
        if (textView4 != null) {
            boolean showSimilar = false;
            // The "more articles" link needs both a positive similarCount and the similar-stories
            // setting. The count shown is similarCount.
            if (article.similarCount > 0) {
                final AppConfig appConfig = ArticleViewHelper.appConfig;
                if (appConfig.readingSettings.showSimilarArticle) {
                    showSimilar = true;
                }
            }
            if (showSimilar) {
                textView4.setVisibility(0);
                textView4.setText((CharSequence)textView4.getResources().getString(R.string.more_articles, new Object[] { Integer.valueOf(article.similarCount) }));
                textView4.setOnClickListener(new com.appboy.ui.widget.d_2(listener, article, 9));
            }
            else {
                textView4.setVisibility(8);
            }
            if (textView5 != null) {
                // The caption is visible (0) only when the similar link itself is shown and
                // hideSimilarStoriesCaption is false; otherwise it is GONE.
                int visibility = 8;
                if (showSimilar) {
                    if (!articleConfig.hideSimilarStoriesCaption) {
                        visibility = 0;
                    }
                }
                textView5.setVisibility(visibility);
                textView5.setOnClickListener(new SwitchClickListener(textView4, 22));
            }
        }
        final TextView textView6 = (TextView)view.findViewById(R.id.status_comments);
        final TextView textView7 = (TextView)view.findViewById(R.id.status_comments_caption);
        if (textView6 != null) {
            boolean showComments = false;
            // The comment count is taken from commentCount and shown only when it is positive and
            // comments are enabled.
            if (article.commentCount > 0) {
                final AppConfig appConfig2 = ArticleViewHelper.appConfig;
                if (appConfig2.featureFlags.commentsEnabled) {
                    showComments = true;
                }
            }
            if (showComments) {
                textView6.setVisibility(0);
                textView6.setText((CharSequence)String.valueOf(article.commentCount));
                textView6.setOnClickListener(new com.appboy.ui.widget.b_2(listener, article, 14));
            }
            else {
                textView6.setVisibility(8);
            }
            if (textView7 != null) {
                // The label is lowercased with the device's default locale, so casing follows that
                // language's rules.
                final String string = textView7.getResources().getString(R.string.comments);
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.comments)");
                final Locale default1 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(default1, "getDefault()");
                final String lowerCase = string.toLowerCase(default1);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                textView7.setText((CharSequence)lowerCase);
                int visibility2;
                // Follows the same rule as the similar caption: visible only when the count is
                // shown and hideCommentsCaption is false.
                if (showComments && !articleConfig.hideCommentsCaption) {
                    visibility2 = 0;
                }
                else {
                    visibility2 = 8;
                }
                textView7.setVisibility(visibility2);
                textView7.setOnClickListener(new com.appboy.ui.inappmessage.c_2(textView6, 24));
            }
        }
        final TextView title2 = (TextView)view.findViewById(com.appboy.R.id.title);
        final TextView description = (TextView)view.findViewById(R.id.description);
        final View viewById = view.findViewById(R.id.status_frame);
        final ImageView imageView = (ImageView)view.findViewById(R.id.image_contextMenu);
        if (imageView != null) {
            // Kind 0 makes a tap on this icon call onArticleMenu with the article and the icon
            // view.
            imageView.setOnClickListener(new ArticleClickListener(listener, article, 0));
        }
        final PressReaderApp instance3 = PressReaderApp.getInstance();
        // Bookmarks need both the feature flag, read fresh from the app here, and the card's
        // showBookmarks setting. When both hold, status_frame is hidden and the context-menu icon
        // is redrawn as a bookmark.
        if (instance3.getAppConfiguration().featureFlags.bookmarksEnabled && articleConfig.showBookmarks) {
            if (viewById != null) {
                viewById.setVisibility(8);
            }
            // An article with legacy text or read ids is treated as bookmarked; the filled icon
            // and the green tint are then chosen together.
            if (article.legacyText != null || article.hasReadIds()) {
                bookmarked = true;
            }
            if (imageView != null) {
                int imageResource;
                if (bookmarked) {
                    imageResource = R.drawable.ic_bookmark_filled;
                }
                else {
                    imageResource = R.drawable.ic_bookmark;
                }
                imageView.setImageResource(imageResource);
                final Context context2 = imageView.getContext();
                int tintColorRes;
                if (bookmarked) {
                    tintColorRes = R.color.pressreader_main_green;
                }
                else {
                    tintColorRes = R.color.grey_light;
                }
                // SRC_IN keeps the icon's shape and replaces its colours with the tint.
                imageView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context2, tintColorRes), PorterDuff.Mode.SRC_IN));
            }
        }
        if (title2 != null) {
            // A positive integer stored as a String tag under defaultTextSize overrides the shared
            // styling. A missing or non-String tag counts as 0. A String tag that is not an
            // integer makes parseInt throw.
            final Object tag = title2.getTag(R.id.defaultTextSize);
            String sizeText = null;
            if (tag instanceof String) {
                sizeText = (String)tag;
            }
            if (sizeText == null) {
                sizeText = "0";
            }
            final int titleSize = Integer.parseInt(sizeText);
            if (titleSize > 0) {
                // The user's scale offset is added to the size taken
                // from the layout.
                title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(TextStyler.instance.getScaleOffset() + titleSize));
                title2.setTypeface(Typeface.DEFAULT_BOLD);
            }
            else {
                final TextStyler instance5 = TextStyler.instance;
                // Without a positive size tag, the shared title style applies instead.
                TextStyler.styleTitle(title2);
            }
        }
        if (description != null) {
            final Object tag2 = description.getTag(R.id.defaultTextSize);
            String sizeText2 = null;
            if (tag2 instanceof String) {
                sizeText2 = (String)tag2;
            }
            if (sizeText2 == null) {
                sizeText2 = "0";
            }
            // Uses the same tag convention as the title: a positive size goes to
            // styleMerriweather, and anything else falls back to the quote style.
            final int descriptionSize = Integer.parseInt(sizeText2);
            if (descriptionSize > 0) {
                TextStyler.instance.styleMerriweather(description, descriptionSize);
            }
            else {
                final TextStyler instance7 = TextStyler.instance;
                TextStyler.styleQuote(description);
            }
        }
        if (title2 != null) {
            title2.addOnLayoutChangeListener(new TitleLayoutListener(title2, description, view, viewById, imageView, article, lines));
        }
        if (title2 != null) {
            // The title shows the lead block text, or an empty string when there is no lead block
            // or it has no text; text is still null at this point.
            final TextContent leadBlock = article.getLeadBlock(true);
            if (leadBlock != null) {
                String text3;
                if ((text3 = leadBlock.text) == null) {
                    text3 = (String)text;
                }
                text = text3;
            }
            if (text == null) {
                text = "";
            }
            title2.setText((CharSequence)text);
        }
        if (title2 != null) {
            title2.setMaxLines(lines - 1);
        }
        final ImageView imageView2 = (ImageView)view.findViewById(com.appboy.ui.R.id.image);
        if (imageView2 != null && article.coverImage != null) {
            // Resetting the drawable first keeps an earlier image from showing while the new
            // request runs.
            imageView2.setImageDrawable((Drawable)null);
            // the smaller image serves as thumbnail while the 800px cover loads
            Glide.with(imageView2).load(androidx.activity.k_2.imageModel(null, article.coverImage, 800))
                    .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation())).transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(Glide.with(imageView2).load(androidx.activity.k_2.imageModel(null, article.coverImage))
                    .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation()))).into(imageView2);
        }
        else if (imageView2 != null) {
            // Clearing the Glide request stops a load started for an earlier article from landing
            // in this view.
            Glide.with(imageView2).clear(imageView2);
            imageView2.setImageDrawable((Drawable)null);
        }
        final TextView line2View = (TextView)view.findViewById(R.id.status_line2);
        final ArticleSource source = article.source;
        if (source != null) {
            final Date created = source.getCreated();
            if (created != null && line2View != null) {
                final ArticleViewHelper instance8 = ArticleViewHelper.INSTANCE;
                final Context context3 = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "view.context");
                // This runs after the status_line2 text set earlier, so a source creation date
                // replaces the summary, title or issue date there.
                line2View.setText(instance8.formatPostTime(context3, created));
            }
        }
        ((ViewGroup)view).setOnClickListener(new com.appboy.ui.widget.a_2(listener, article, 12));
    }
    
    /**
     * With a white masthead image, the image is loaded at masthead height and errors are ignored.
     * The subscription is added to the holder so it can be disposed with it, which requires the
     * holder to be a CompositeDisposable. Without the image, only the title is shown.
     */
    public final void loadMastheadIcon(final Disposable disposable, final Newspaper newspaper, final TextView textView) {
        Intrinsics.checkNotNullParameter(disposable, "subscriptions");
        final MastheadInfo masthead = newspaper.masthead;
        String whiteImageId;
        if (masthead != null) {
            whiteImageId = masthead.whiteImageId;
        }
        else {
            whiteImageId = null;
        }
        // The masthead height in pixels is the size requested for the image.
        final int dimensionPixelOffset = textView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
        if (whiteImageId != null) {
            final Single loadImage = MastheadInfo.MastheadImageLoader.loadImage(whiteImageId, dimensionPixelOffset);
            final ResponseHandler responseHandler = new ResponseHandler(newspaper, textView, 12);
            final ThrowableHandler throwableHandler = ThrowableHandler.emptyErrorHandler;
            final ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(responseHandler, throwableHandler);
            loadImage.subscribe(consumerObserver);
            ((CompositeDisposable)disposable).add(consumerObserver);
        }
        else {
            // A null url also removes a left drawable set by an earlier bind.
            this.loadIcon(newspaper.title, null, textView);
        }
    }
    
    /**
     * Uses the thumbnail URL for a light theme and the preview URL when b is set or the theme is
     * dark; both are requested at masthead height. A context that is not an Activity reaches
     * isDarkTheme as null.
     */
    public final void setIssueIcon(final Issue issue, final TextView textView, final boolean b) {
        Intrinsics.checkNotNullParameter(issue, "issue");
        Intrinsics.checkNotNullParameter(textView, "textView");
        final ReaderSettings serverConfig = PressReaderApp.getInstance().getServerConfig();
        final Context context = textView.getContext();
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity)context;
        }
        else {
            activity = null;
        }
        final boolean darkTheme = serverConfig.isDarkTheme(activity);
        final int dimensionPixelOffset = textView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
        String url;
        if (!b && !darkTheme) {
            url = issue.getThumbnailUrl(dimensionPixelOffset);
        }
        else {
            url = issue.getPreviewUrl(dimensionPixelOffset);
        }
        this.loadIcon(issue.getTitle(), url, textView);
    }
    
    /**
     * The text is set first so it shows while Glide fetches the bitmap; MastheadIconTarget then
     * adds the icon and may blank the text. A null url removes all four compound drawables, so a
     * reused view loses an earlier icon.
     */
    public final void loadIcon(final String text, final String url, final TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        final Context context = textView.getContext();
        if (url != null) {
            textView.setText((CharSequence)text);
            final RequestBuilder request = Glide.with(context).asBitmap().load(url);
            request.into(new MastheadIconTarget(textView, context));
        }
        else {
            textView.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
            textView.setText((CharSequence)text);
        }
    }
    
    public final String formatPostTime(final Context context, final Date date) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(date, "date");
        final long time = date.getTime();
        // Integer division truncates. For example, 119 minutes gives hours 1 and the singular
        // hour_ago string.
        final long minutes = (System.currentTimeMillis() - time) / 60000L;
        String s;
        try {
            // 1440 minutes is 24 hours; anything at least that old shows a medium-format date
            // instead of a relative time.
            if (minutes < 1440L) {
                if (minutes < 60L) {
                    // For example, a post 45 minutes old gives minutes_ago filled with 45.
                    s = context.getResources().getString(R.string.minutes_ago, new Object[] { Long.valueOf(minutes) });
                }
                else {
                    final long hours = minutes / 60L;
                    int hoursRes;
                    if ((int)hours == 1) {
                        hoursRes = R.string.hour_ago;
                    }
                    else {
                        hoursRes = R.string.hours_ago;
                    }
                    s = context.getResources().getString(hoursRes, new Object[] { Long.valueOf(hours) });
                }
            }
            else {
                s = DateFormat.getMediumDateFormat(context).format(Long.valueOf(time));
            }
            Intrinsics.checkNotNullExpressionValue(s, "{\n            if (hoursP\u2026(postTimeStamp)\n        }");
        }
        catch (UnknownFormatConversionException ex) {
            final Logger.LogTree tree = Logger.tree;
            tree.tag("ArticleViewHelper");
            tree.error((Throwable)ex);
            s = "";
        }
        return s;
    }
    
    /**
     * Keywords take priority, and the phrase is highlighted only when keywords is null or empty.
     * With neither, the original text comes back unchanged. Otherwise spans sit on the cleaned,
     * possibly trimmed text, so callers must show the returned Spannable rather than map offsets
     * onto the input.
     */
    public final Spannable highlightSearchTerms(final Context context, final String text, final String searchPhrase, final List<String> keywords, final int previewLength) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(searchPhrase, "searchPhrase");
        int searchStart = 0;
        if ((keywords == null || keywords.isEmpty()) && searchPhrase.length() == 0) {
            return new SpannableString((CharSequence)text);
        }
        // highlight color with reduced alpha
        final int highlightColor = ContextCompat.getColor(context, R.color.highlight_link) & 0x66FFFFFF;
        // The mask keeps the colour's RGB and ANDs its alpha with 0x66, so an opaque 0xFF3366CC
        // becomes 0x663366CC. U+00AD characters are removed before matching, so a word split by
        // one still matches and offsets refer to the returned text.
        String cleanText = StringsKt.replace(text, "\u00ad", "", false);
        SpannableString spannableString = new SpannableString((CharSequence)cleanText);
        if (keywords != null && !keywords.isEmpty()) {
            if (previewLength > 0) {
                // cut the start of the text so the first keyword match stays within the preview
                final int capacity = CollectionsKt.collectionSizeOrDefault(keywords, 10);
                final ArrayList positions = new ArrayList<>(capacity);
                final Iterator<String> iterator = keywords.iterator();
                while (iterator.hasNext()) {
                    // The search ignores case. A keyword that is absent maps to the text length,
                    // so it can never be the minimum.
                    int position = StringsKt.indexOf(cleanText, iterator.next(), 0, true);
                    if (position == -1) {
                        position = cleanText.length();
                    }
                    positions.add(Integer.valueOf(position));
                }
                final Integer first = CollectionsKt.minOrNull((Iterable<Integer>)positions);
                final int firstPosition = (first != null) ? (int)first : cleanText.length();
                final int quarter = previewLength / 4;
                // Trimming happens only when a match exists and lies past three quarters of the
                // preview. For example, with previewLength 200 (quarter 50) and the first match at
                // 300, the tail starts at 150, so the match sits 150 characters into it. A first
                // match at 150 or earlier leaves the text whole.
                if (firstPosition < cleanText.length() && firstPosition > previewLength - quarter) {
                    final StringBuilder sb = android.support.v4.media.c_2.c('\u2026');
                    final String substring = cleanText.substring(firstPosition - previewLength + quarter);
                    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                    cleanText = sb.append(substring).toString();
                    // The spannable is rebuilt because the earlier one wraps the untrimmed text.
                    spannableString = new SpannableString((CharSequence)cleanText);
                }
            }
            final String firstKeyword = keywords.get(0);
            int found;
            // Every case-insensitive occurrence of the first keyword is marked, and the scan
            // resumes after each match, so overlaps are skipped; for example, "aa" in "aaa" is
            // marked only at 0.
            for (int from = 0; StringsKt.indexOf(cleanText, firstKeyword, from, true) >= 0; from = found + firstKeyword.length()) {
                found = StringsKt.indexOf(cleanText, firstKeyword, from, true);
                // SPAN_EXCLUSIVE_EXCLUSIVE: typing at either edge does not extend the
                // highlight.
                spannableString.setSpan(new BackgroundColorSpan(highlightColor), found, firstKeyword.length() + found, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // RegexQuoter runs each remaining keyword through Pattern.quote, so characters such as
            // '.' or '+' match literally. The -1 limit joins every keyword. The \w* suffix
            // stretches a match to the end of the word, so "econ" marks all of "economy".
            if (keywords.size() > 1) {
                // the remaining keywords match as word prefixes
                final String string = StringConcat.appendAndBuild(android.support.v4.media.b_2.f("(?<=\\s|^)(?:"),
                        CollectionsKt.joinToString(keywords.subList(1, keywords.size()), "|", "", "", -1, "...", RegexQuoter.INSTANCE), ")\\w*");
                final RegexOption regexOption = RegexOption.IGNORE_CASE;
                Intrinsics.checkNotNullParameter(string, "pattern");
                Intrinsics.checkNotNullParameter(regexOption, "option");
                final int value = regexOption.getValue();
                // Kotlin's IGNORE_CASE is CASE_INSENSITIVE (0x2); UNICODE_CASE (0x40) is added so
                // case folding also covers non-ASCII letters.
                final Pattern compile = Pattern.compile(string, (value & 0x2) != 0x0 ? value | 0x40 : value);
                Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern, ensureUnicodeCase(option.value))");
                final Regex regexMatcher = new Regex(compile);
                if (cleanText.length() < 0) {
                    final String message = androidx.appcompat.widget.i0_2.d("Start index out of bounds: ", 0, ", input length: ")
                            .append(cleanText.length()).toString();
                    throw new IndexOutOfBoundsException(message);
                }
                final Iterable matches = BundleUtils.asIterable(SequencesKt.toList(regexMatcher.findAll(cleanText, 0)));
                final int matchCount = CollectionsKt.collectionSizeOrDefault(matches, 10);
                final ArrayList results = new ArrayList<>(matchCount);
                for (final MatchResult next : (Iterable<MatchResult>)matches) {
                    // A match range's last index is inclusive, so 1 is added to get the exclusive
                    // span end.
                    spannableString.setSpan(new BackgroundColorSpan(highlightColor), next.getRange().getStart(), next.getRange().getLast() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    results.add(Unit.INSTANCE);
                }
            }
        }
        else if (searchPhrase.length() > 0) {
            int found;
            // Runs the same non-overlapping, case-insensitive scan as for the first keyword,
            // treating the whole phrase as one literal.
            for (; StringsKt.indexOf(cleanText, searchPhrase, searchStart, true) >= 0; searchStart = searchPhrase.length() + found) {
                found = StringsKt.indexOf(cleanText, searchPhrase, searchStart, true);
                spannableString.setSpan(new BackgroundColorSpan(highlightColor), found, searchPhrase.length() + found, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
    
    /**
     * Static entry point that binds with four lines and a fresh config whose four boolean flags
     * are false.
     */
    public static void bindArticleSimple(HomeFeedListener homeFeedListener, View view, Article article) {
        ArticleViewHelper articleViewHelper;
        ArticleItem.ArticleConfig articleConfig;

        articleViewHelper = INSTANCE;
        articleConfig = new ArticleItem.ArticleConfig(false, false, false, false, 127);
        articleViewHelper.bindArticleDefault(
                homeFeedListener,
                view, article,
                articleConfig);
    }

    public final CharSequence formatIssueDate(final Context context, final Issue issue) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(issue, "issue");
        // The flag is the one the check message names, DateUtils.FORMAT_ABBREV_ALL, so the issue
        // date comes out with abbreviated names.
        final String formatted = DateUtils.formatDateTime(context, issue.getDate().getTime(), 524288);
        Intrinsics.checkNotNullExpressionValue(formatted, "formatDateTime(context, \u2026eUtils.FORMAT_ABBREV_ALL)");
        return formatted;
    }

    /**
     * Glide target that draws a loaded masthead bitmap as the text view's left compound drawable.
     */
    public static final class MastheadIconTarget extends CustomTarget
    {
        public final TextView textView;
        public final Context context;

        @Override
        public final void onResourceReady(Object resource, Transition transition) {
            Bitmap bitmap = (Bitmap)resource;
            this.textView.setCompoundDrawablesWithIntrinsicBounds((Drawable)new BitmapDrawable(this.context.getResources(), bitmap), (Drawable)null, (Drawable)null, (Drawable)null);
            // Puts an 8dp gap, converted to pixels, between the icon and the text.
            this.textView.setCompoundDrawablePadding((int)(8.0f * AppUtils.density));
            int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.feed_source_max_icon_width);
            // When the configured maximum icon width is 0 or the bitmap is wider than it, the text
            // is blanked so only the image remains; for example, a 300px bitmap against a 120px
            // maximum clears it.
            if (dimensionPixelOffset == 0 || bitmap.getWidth() > dimensionPixelOffset) {
                this.textView.setText((CharSequence)"");
            }
        }

        @Override
        public final void onLoadCleared(Drawable drawable) {
        }

        public MastheadIconTarget(TextView textView, Context context) {
            this.textView = textView;
            this.context = context;
        }
    }

    public static final class RegexQuoter extends Lambda implements Function1 {
        public static final RegexQuoter INSTANCE = new RegexQuoter();
        public RegexQuoter() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            String str = (String)obj;
            Intrinsics.checkNotNullParameter(str, "it");
            // The keyword is matched literally inside the alternation, even if it contains regex
            // syntax.
            String quote = Pattern.quote(str);
            Intrinsics.checkNotNullExpressionValue(quote, "quote(literal)");
            return quote;
        }
    }
}
