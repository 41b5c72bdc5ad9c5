/*
 * Turns an integer view type into a freshly inflated or code-built row view wrapped in the
 * matching holder, for a feed list of articles. View types fall into bands: negative values for
 * loading rows, small values for section headers, cards and end-of-list rows, the 100s for
 * single-article rows, and the 200s, 300s and 400s for composite multi-article layouts. The two
 * largest int values map to two text blocks. The factory keeps no state, so every call builds a
 * new view and holder, and any type not listed throws.
 */
package app.article.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buttons.ButtonStyle;
import app.reader.views.ViewBuilder;
import com.evsanor.ledevoirandroid.R;
import app.display.AppUtils;
import util.BundleUtils;
import app.flow.ReaderModule;
import app.articlepreview.QuadArticleAltHolder;
import app.articlepreview.QuadArticleHolder;
import app.articlepreview.SingleArticleHolder;
import app.articlepreview.SingleArticleAltHolder;
import app.articlepreview.TripleArticleHolder;
import app.articlepreview.TripleArticleAltHolder;
import app.articlepreview.TripleArticleWideHolder;
import app.articlepreview.PairArticleListHolder;
import app.articlepreview.DoubleArticleAltHolder;
import app.articlepreview.DoubleArticleHolder;
import app.articlepreview.DoubleArticleThirdHolder;
import articlepreview.FiveArticleHolder;
import articlepreview.FourArticleHolder;
import articlepreview.SixArticleHolder;
import articlepreview.ThreeArticleStyledHolder;
import articlepreview.ThreeArticleMixedHolder;
import articlepreview.ArticleListHolder;
import articlepreview.ThreeArticleTwinHolder;
import articlepreview.ThreeArticlePlainHolder;
import articlepreview.ThreeArticleSimpleHolder;
import articlepreview.TwoArticleMixedHolder;
import articlepreview.TwoArticlePlainHolder;
import articlepreview.TwoArticleStyledHolder;
import articlepreview.TwoArticleAltHolder;
import articles.layout.ArticlesGrid8Holder;
import articles.layout.ArticlesGrid5Holder;
import articles.layout.ArticlesGrid4Holder;
import articles.layout.ArticlesGrid4SimpleHolder;
import articles.layout.ArticlesGrid4PlainHolder;
import articles.layout.ArticlesGrid4MixedHolder;
import articles.layout.ArticleQuadHolder;
import articles.layout.ArticlesGrid6Holder;
import articles.layout.LargeArticleTripleHolder;
import articles.layout.SmallArticleTripleHolder;
import articles.layout.ArticlesGrid3Holder;
import articles.layout.ArticlesGrid3PlainHolder;
import articles.layout.ArticlesGrid3OffsetHolder;
import articles.layout.ArticlesGrid3SimpleHolder;
import articles.layout.ArticlesGrid3WideHolder;
import articles.layout.ArticlesGrid3MixedHolder;

/**
 * Has no fields, so one instance can be shared by any number of lists without calls affecting each
 * other.
 */
public class FeedViewHolderFactory {

    /**
     * Chooses the layout and holder class from viewType alone; viewGroup only supplies the Context
     * and the parent whose layout params the new view is sized against. Every holder returned must
     * be a subtype of ArticleViewHolder3, so adding a case needs a holder of that family. For
     * example, viewType 205 inflates the two-column four-article layout with one large and two
     * small images and wraps it in QuadArticleHolder.
     */
    public ArticleViewHolder3<?> createViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            // The three negative types each use a different loading layout but share
            // ShowMoreViewHolder, so that holder must work with any of the three view trees.
            case -4:
                view = ReaderModule.inflate2(viewGroup, R.layout.listview_loading_manual, viewGroup, false);
                return new ShowMoreViewHolder(view);

            case -3:
                view = ReaderModule.inflate2(viewGroup, R.layout.listview_loading_full, viewGroup, false);
                return new ShowMoreViewHolder(view);

            case -2:
                view = ReaderModule.inflate2(viewGroup, R.layout.listview_loading, viewGroup, false);
                return new ShowMoreViewHolder(view);

            // 10 and 12 share the plain section layout with 1
            case 1:
            case 10:
            case 12:
                // The LayoutInflater path passes attachToRoot false, so the parent only supplies
                // layout params and the list attaches the view itself; attaching here would add it
                // to the parent twice.
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_homefeed_section, viewGroup, false);
                return new SectionHeaderViewHolder(view);

            // Type 2 and type 106 inflate the same article_flow_article layout but by different
            // routes and into different holder classes, so a change to that layout affects both.
            case 2:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_flow_article, viewGroup, false);
                return new ArticleViewHolder(view);

            // The braces give this case its own scope, so locals such as context and padding
            // cannot clash with names declared in other cases of the same switch.
            case 14: {
                // The recommended card is built in code rather than inflated
                Context context = viewGroup.getContext();
                // Every add call below goes through this one builder, and builder.container is
                // read afterwards as the card's root view, so the card is complete only after the
                // last add call.
                ViewBuilder builder = new ViewBuilder(context, 6);
                // Always 0 for any density because the factor is 0; it is passed for both int
                // arguments of the first title.
                int noMargin = (int) (AppUtils.density * 0);
                // The size is scaled by scaledDensity rather than density, so it follows the
                // user's font scale; at scaledDensity 2.0 the value is 56.0. The colour comes from
                // a theme attribute, so it tracks the active theme.
                ViewBuilder.addTitle(builder, R.string.recommended, noMargin, noMargin,
                        28 * AppUtils.scaledDensity, Typeface.create("sans-serif-black", Typeface.NORMAL),
                        BundleUtils.getThemeColor(context, R.attr.feedCardTitleTextColor), 3, 0, 896);
                // Pixel values are truncated by the int cast: at density 1.5, 30 * 1.5 gives 45;
                // at density 2.625 it gives 78.75, cast to 78.
                ViewBuilder.addText(builder, R.string.newsfeed_recommended_card_subtitle,
                        (int) (30 * AppUtils.density), ContextCompat.getColor(context, R.color.grey_15),
                        3, 0, 0, 0, 0.0F, 0, 3968);
                // At density 3.0 the image's int argument becomes 60.
                ViewBuilder.addImage(builder, R.drawable.newsfeed_recommended_card_image,
                        (int) (AppUtils.density * 20));
                float titleDensity = AppUtils.density;
                // Passing a 0 size and a null typeface here, where the first title passes concrete
                // values, lets this title take ViewBuilder's own handling for those arguments
                // instead of the explicit black sans-serif style.
                ViewBuilder.addTitle(builder, R.string.newsfeed_recommended_card_empty,
                        (int) (0 * titleDensity), (int) (titleDensity * 10), 0.0F, null,
                        BundleUtils.getThemeColor(builder.context, R.attr.feedCardTitleTextColor), 0,
                        R.id.newsfeed_recommended_card_second_title, 472);
                // Here the int arguments are 10 and 300 scaled by density; at density 3.0 they
                // become 30 and 900.
                float textDensity = AppUtils.density;
                // ContextCompat.getColor resolves the colour resource the same way on old and new
                // API levels, unlike the themed Context.getColor overload available only on newer
                // ones.
                int secondTextColor = ContextCompat.getColor(builder.context, R.color.grey_30);
                ViewBuilder.addText(builder, R.string.newsfeed_recommended_card_empty_description,
                        (int) (10 * textDensity), secondTextColor, 0, 0, 0, (int) (300 * textDensity), 0.0F,
                        R.id.newsfeed_recommended_card_second_text, 1904);
                // Like the second title and second text, the button gets its own view id, the only
                // way code outside this method can find these views inside the built container.
                ViewBuilder.addButton(builder, R.string.onboarding_choose_interests,
                        (int) (20 * AppUtils.density), ButtonStyle.PRIMARY,
                        R.id.newsfeed_recommended_card_button);
                View cardView = builder.container;
                // Same padding on all four sides; at density 2.0 each side is 32 px.
                int padding = (int) (16 * AppUtils.density);
                cardView.setPadding(padding, padding, padding, padding);
                // Reads one attribute from the context's theme; index 0 in the returned array
                // matches the single entry of the requested array.
                TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.feedCardBackground});
                // If the theme does not define the attribute, -1 is used, the ARGB int with every
                // bit set, which is opaque white.
                int color = array.getColor(0, -1);
                // The TypedArray must be recycled once read, and reading from it afterwards is not
                // allowed, which is why getColor comes first.
                array.recycle();
                cardView.setBackgroundColor(color);
                // Elevation uses scaledDensity, so the shadow depth changes with the font scale as
                // well as screen density.
                cardView.setElevation(2 * AppUtils.scaledDensity);
                return new RecommendedCardHolder(cardView);
            }

            // Reuses SectionHeaderViewHolder with the section_header layout instead of
            // article_homefeed_section, so that holder must work with both layouts.
            case 24:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.section_header, viewGroup, false);
                return new SectionHeaderViewHolder(view);

            // Braced for the same scoping reason as case 14, since it declares a local holder.
            case 25: {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_homefeed_section_interests, viewGroup, false);
                InterestsViewHolder holder = new InterestsViewHolder(view);
                // The inner list scrolls horizontally, and reverseLayout false keeps the first
                // item at the start edge.
                holder.recyclerView.setLayoutManager(
                        new LinearLayoutManager(viewGroup.getContext(), RecyclerView.HORIZONTAL, false));
                // The adapter is given the holder it is attached to, so a new adapter and layout
                // manager are created per inflated row rather than shared across rows.
                holder.recyclerView.setAdapter(new InterestAdapter(holder));
                return holder;
            }

            // Types 5 and 6 use different layouts but share EmptyViewHolder.
            case 5:
                view = ReaderModule.inflate2(viewGroup, R.layout.search_nothing, viewGroup, false);
                return new EmptyViewHolder(view);

            case 6:
                view = ReaderModule.inflate2(viewGroup, R.layout.flow_end_stream, viewGroup, false);
                return new EmptyViewHolder(view);

            // Types 7, 8 and 9 each pair one layout with a holder class used by no other case in
            // this switch.
            case 7:
                view = ReaderModule.inflate2(viewGroup, R.layout.campaign_issue_gift, viewGroup, false);
                return new GiftViewHolder(view);

            case 8:
                view = ReaderModule.inflate2(viewGroup, R.layout.article_flow_page_set, viewGroup, false);
                return new OwnerViewHolder(view);

            case 9:
                view = ReaderModule.inflate2(viewGroup, R.layout.pr_adblock, viewGroup, false);
                return new NewspaperViewHolder(view);

            case 11:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_homefeed_section_continue, viewGroup, false);
                return new SectionContinueViewHolder(view);

            // The 100s band holds single-article row variants; each has its own layout and holder,
            // and only 103 uses LayoutInflater instead of inflate2.
            case 101:
                view = ReaderModule.inflate2(viewGroup, R.layout.article_homefeed_anchor, viewGroup, false);
                return new RelatedStoriesViewHolder(view);

            case 102:
                view = ReaderModule.inflate2(viewGroup, R.layout.article_homefeed_small, viewGroup, false);
                return new SingleCellViewHolder(view);

            case 103:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_homefeed_compact, viewGroup, false);
                return new ArticleShortTextViewHolder(view);

            case 104:
                view = ReaderModule.inflate2(viewGroup, R.layout.article_homefeed_compact_image, viewGroup, false);
                return new CompactImageArticleViewHolder(view);

            case 105:
                view = ReaderModule.inflate2(viewGroup, R.layout.article_homefeed_invert, viewGroup, false);
                return new PlaceholderViewHolder(view);

            case 106:
                view = ReaderModule.inflate2(viewGroup, R.layout.article_flow_article, viewGroup, false);
                return new HomeFeedArticleViewHolder(view);

            // The 200s band inflates the article_composite_2column layouts. Types 203 and 211
            // inflate the same no-image two-article layout but bind it with different holders.
            case 201:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_2articles, viewGroup, false);
                return new PairArticleListHolder(view);
            case 202:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_1article, viewGroup, false);
                return new SingleArticleHolder(view);
            case 203:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_2articles_no_images, viewGroup, false);
                return new DoubleArticleHolder(view);
            case 204:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_3articles, viewGroup, false);
                return new TripleArticleHolder(view);
            case 205:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_4articles_1large_2small_images, viewGroup, false);
                return new QuadArticleHolder(view);
            case 206:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_3articles_2small_images, viewGroup, false);
                return new TripleArticleWideHolder(view);
            case 207:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_4articles, viewGroup, false);
                return new QuadArticleAltHolder(view);
            case 208:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_1article_right_image, viewGroup, false);
                return new SingleArticleAltHolder(view);
            case 209:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_2articles_1image, viewGroup, false);
                return new DoubleArticleThirdHolder(view);
            case 210:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_3articles_no_image, viewGroup, false);
                return new TripleArticleAltHolder(view);
            case 211:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_2column_2articles_no_images, viewGroup, false);
                return new DoubleArticleAltHolder(view);

            // The 300s band inflates the article_composite_3column layouts. Types 301 and 314
            // share the no-image three-article layout with different holders.
            case 301:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_no_image, viewGroup, false);
                return new ThreeArticlePlainHolder(view);
            case 302:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_no_image_first_no_desc, viewGroup, false);
                return new ThreeArticleMixedHolder(view);
            case 303:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_3articles, viewGroup, false);
                return new ArticleListHolder(view);
            case 304:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_center_image, viewGroup, false);
                return new ThreeArticleStyledHolder(view);
            case 305:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_2images, viewGroup, false);
                return new ThreeArticleSimpleHolder(view);
            case 306:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_1article, viewGroup, false);
                // Written fully qualified because the simple name SingleArticleHolder is already
                // imported from app.articlepreview for type 202; this is the articlepreview class
                // of the same name.
                return new articlepreview.SingleArticleHolder(view);
            case 307:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_2articles_no_image, viewGroup, false);
                return new TwoArticleStyledHolder(view);
            case 308:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_2articles_right_image, viewGroup, false);
                return new TwoArticleAltHolder(view);
            case 309:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_2articles_left_image, viewGroup, false);
                return new TwoArticlePlainHolder(view);
            case 310:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_2articles_center_image, viewGroup, false);
                return new TwoArticleMixedHolder(view);
            case 311:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_4articles_2images, viewGroup, false);
                return new FourArticleHolder(view);
            case 312:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_5articles, viewGroup, false);
                return new FiveArticleHolder(view);
            case 313:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_6articles, viewGroup, false);
                return new SixArticleHolder(view);
            case 314:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_3column_3articles_no_image, viewGroup, false);
                return new ThreeArticleTwinHolder(view);

            // The 400s band inflates the article_composite_4column layouts. Types 402 and 416
            // share the no-image four-article layout with different holders.
            case 401:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_3articles, viewGroup, false);
                return new ArticlesGrid3Holder(view);
            case 402:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_noimages, viewGroup, false);
                return new ArticlesGrid4PlainHolder(view);
            case 403:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_4images, viewGroup, false);
                return new ArticlesGrid4Holder(view);
            case 404:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_one_image_2_side, viewGroup, false);
                return new ArticlesGrid3OffsetHolder(view);
            case 405:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_5articles_3images, viewGroup, false);
                return new ArticlesGrid5Holder(view);
            case 406:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_2images, viewGroup, false);
                return new ArticlesGrid4MixedHolder(view);
            case 407:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_2images_long, viewGroup, false);
                return new ArticleQuadHolder(view);
            case 408:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_8articles_8images, viewGroup, false);
                return new ArticlesGrid8Holder(view);
            case 409:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_6articles_no_images, viewGroup, false);
                return new ArticlesGrid6Holder(view);
            case 410:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_center_2_side, viewGroup, false);
                return new LargeArticleTripleHolder(view);
            case 411:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row, viewGroup, false);
                return new SmallArticleTripleHolder(view);
            case 412:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_no_image, viewGroup, false);
                return new ArticlesGrid3PlainHolder(view);
            case 413:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_no_image_2_side_image, viewGroup, false);
                return new ArticlesGrid3MixedHolder(view);
            case 414:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_no_image_one_side_image, viewGroup, false);
                return new ArticlesGrid3SimpleHolder(view);
            case 415:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_3articles_no_image_2_column, viewGroup, false);
                return new ArticlesGrid3WideHolder(view);
            case 416:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.article_composite_4column_4articles_noimages, viewGroup, false);
                return new ArticlesGrid4SimpleHolder(view);

            // Integer.MAX_VALUE - 1 and Integer.MAX_VALUE sit far above every other type, so they
            // cannot collide with the numbered bands.
            case 2147483646:
                view = ReaderModule.inflate2(viewGroup, R.layout.debug_string_block, viewGroup, false);
                return new EmptyTextViewHolder(view);

            case 2147483647:
                view = ReaderModule.inflate2(viewGroup, R.layout.unknown_block, viewGroup, false);
                return new TextViewHolder(view);

            // Any unlisted type, including 0, 3, 4 and gaps such as 13 or 212, throws with the
            // type in the message, for example "13 not implemented", instead of returning null.
            default:
                throw new IllegalArgumentException("" + viewType + " not implemented");
        }
    }
}
