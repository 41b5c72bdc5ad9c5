/*
 * Feeds a RecyclerView with a comment thread. Position 0 is a header with the article title and
 * article-level vote counts and bar, and every later position is a comment from thread.posts,
 * offset by one. CommentHolder renders each comment: author, relative post time, HTML text cut to
 * an eight-line preview when it runs past ten lines, vote colours, indentation and attachment
 * thumbnails. Row actions are not handled here; listeners wrap the comment in a Handler message,
 * using VoteAction when a vote and adapter position travel together.
 */
package app.collections2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.issue2.ArticleImage;

import app.reader.views.ViewHolderBase;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.AvatarView;
import catalog.loader.CallbackDispatcher;
import com.appboy.ui.inappmessage.c_2;
import com.appboy.ui.inappmessage.d_2;

import app.reading.article.TextStyler;

import app.imageloading.ImageLoaderModule;

import java.util.ArrayList;

import links.LinkTouchMovementMethod;

import app.discussion.Attachment;
import app.discussion.AttachmentThumbnail;
import app.discussion.Comment;
import app.discussion.CommentThread;
import app.discussion.VideoAttachment;

import app.di3.PressReaderApp;

import app.display.AppUtils;

import app.oblanex.AssetPackUtils;

public final class CommentThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_COMMENT = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_LOAD_MORE = 2;
    private static final int VIEW_TYPE_PLACEHOLDER = 3;

    /**
     * Built once from the application context when the class loads, so PressReaderApp must already
     * be initialised; both formats follow the device locale and time settings.
     */
    public static final java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(PressReaderApp.getInstance().applicationContext);
    public static final java.text.DateFormat timeFormat = DateFormat.getTimeFormat(PressReaderApp.getInstance().applicationContext);

    /**
     * Shared by all rows: thread supplies header data and posts, handler receives every row
     * action, and service identifies the viewer for own-comment checks.
     */
    public CommentThread thread;
    public Handler handler;
    public Service service;

    public abstract static class BaseCommentHolder extends ViewHolderBase {

        public BaseCommentHolder(View view) {
            super(view);
        }


        /**
         * Fills the row for a comment index, which is the adapter position minus one, and wires
         * its actions to the handler.
         */
        public abstract void bind(int position, Comment comment, Handler handler, Service service);
    }

    /**
     * Holder for zero-height and load-more rows; both bind methods do nothing.
     */
    public static final class PlaceholderHolder extends BaseCommentHolder {
        public PlaceholderHolder(View view) {
            super(view);
        }

        @Override
        public void bind() {

        }

        @Override
        public void bind(int position, Comment comment, Handler handler, Service service) {

        }
    }

    public static final class CommentHolder extends BaseCommentHolder {

        public static final int NONE = 0;

        /**
         * Mirrors the voteEnabled feature flag; bindContent shows the per-comment vote layouts
         * only when it is true.
         */
        public final boolean useCompactLayout;

        public View divider;

        public final View headerLayout;
        public View commentLayout;

        public ArticleImages commentImages, commentVideos;

        public AvatarView avatar;
        public TextView username;
        public TextView postDate;
        public final View contextMenu;


        public TextView text;
        public final TextView textMore;

        public View voteUpLayout, voteDownLayout;

        public final View actionFrame;
        public View replyContainer;
        public ImageView voteUpImage, voteDownImage;
        public TextView voteUpCount, voteDownCount;

        public CommentHolder(View view) {
            super(view);

            useCompactLayout = PressReaderApp.getInstance().getAppConfiguration().featureFlags.voteEnabled;

            divider = view.findViewById(R.id.divider);

            headerLayout = view.findViewById(R.id.comment_layout_header);
            commentLayout = view.findViewById(R.id.comment_layout);

            commentImages = (ArticleImages) view.findViewById(R.id.comment_images);
            commentVideos = (ArticleImages) view.findViewById(R.id.comment_videos);

            avatar = (AvatarView) view.findViewById(R.id.avatar);

            username = (TextView) view.findViewById(R.id.username);
            postDate = (TextView) view.findViewById(R.id.post_date);

            contextMenu = view.findViewById(R.id.context_menu);


            text = (TextView) view.findViewById(com.appboy.R.id.text);
            textMore = (TextView) view.findViewById(R.id.text_more);

            voteDownLayout = view.findViewById(R.id.ll_vote_down);
            voteUpLayout = view.findViewById(R.id.ll_vote_up);

            actionFrame = view.findViewById(R.id.comment_action_frame);
            // Layouts without the action frame leave the reply and vote fields null, and bind uses
            // them without checks, so bind needs a layout with the frame; bindContent alone works
            // without it.
            if (actionFrame != null) {
                replyContainer = (View) view.findViewById(R.id.reply).getParent();

                voteUpImage = (ImageView) view.findViewById(R.id.vote_up);
                voteDownImage = (ImageView) view.findViewById(R.id.vote_down);

                voteUpCount = (TextView) view.findViewById(R.id.vote_up_count);
                voteDownCount = (TextView) view.findViewById(R.id.vote_down_count);
            }
        }

        @Override
        public void bind(int position, Comment comment, Handler handler, final Service service) {
            // Renders in full mode (links, truncation, attachment taps); the vote listeners
            // attached next get the comment index and add 1 themselves to report the adapter
            // position.
            bindContent(position, comment, false);

            ((View) voteUpImage.getParent()).setOnClickListener(new VoteUpClickListener(comment, handler, position));
            ((View) voteDownImage.getParent()).setOnClickListener(new VoteDownClickListener(comment, handler, position));

            replyContainer.setOnClickListener(new ActionListener(handler, comment));
            contextMenu.setOnClickListener(new CommentMenuClickListener(this, handler, comment, service));

            // Icons are tinted green or red for the viewer's own up or down vote and grey
            // otherwise; the two counters get the same colours just below.
            updateVoteButtons(comment.currentVote, comment.likeItVotes, comment.hateItVotes,
                voteUpImage, voteDownImage, voteUpCount, voteDownCount,
                ContextCompat.getColor(itemView.getContext(), R.color.grey_1));

            voteUpCount.setTextColor(comment.currentVote == 1
                ? itemView.getResources().getColor(R.color.green)
                : itemView.getResources().getColor(R.color.grey_1));

            voteDownCount.setTextColor(comment.currentVote == -1
                ? itemView.getResources().getColor(R.color.red)
                : itemView.getResources().getColor(R.color.grey_1));

            // Both vote buttons are disabled on the viewer's own comment, where ownership means
            // service.timestamp equals the comment's account number.
            final boolean isMyComment = service.timestamp == comment.userAccountNumber;

            ((View) voteUpImage.getParent()).setEnabled(!isMyComment);
            ((View) voteDownImage.getParent()).setEnabled(!isMyComment);
        }

        /**
         * Used by bind in full mode; shortMode skips link handling, truncation and attachment tap
         * listeners and keeps only the static rendering.
         */
        public void bindContent(int position, Comment comment, boolean shortMode) {
            if (divider != null) {
                // Only the first comment shows its divider; INVISIBLE rather than GONE keeps the
                // same spacing on the other rows.
                divider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            TextStyler.instance.styleByline(username);
            TextStyler.instance.styleByline(postDate);

            if (text != null) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyler.instance.getScaleOffset() + TextStyler.baseTextSize);
            }

            if (textMore != null) {
                textMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyler.instance.getScaleOffset() + TextStyler.baseTextSize);
            }

            AssetPackUtils.setVisible(voteUpLayout, useCompactLayout);
            AssetPackUtils.setVisible(voteDownLayout, useCompactLayout);

            String commentText;

            final String authorDisplayName = comment.getUserDisplayName();
            final long time = comment.postTimeStamp;

            username.setText(authorDisplayName);
            // A post time of -1 marks a comment without one, which shows the not-posted-yet text.
            if (time != -1) {
                final long postedAt = time;
                // Whole hours since posting, rounded down: 25 hours gives a bullet, the medium
                // date and the time; 90 minutes gives 1 with the hours-ago text; 30 minutes gives
                // 0 and falls through to minutes-ago with 30.
                int hours = (int) ((System.currentTimeMillis() - postedAt) / (60 * 60 * 1000));
                if (hours > 23) {
                    commentText = String.format("\u2022 %s\u00A0%s", dateFormat.format(postedAt), timeFormat.format(postedAt));
                } else if (hours > 0) {
                    commentText = PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.hours_ago, hours);
                } else {
                    commentText = PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.minutes_ago, (int) ((System.currentTimeMillis() - postedAt) / (60 * 1000)));
                }
            } else {
                commentText = postDate.getResources().getString(R.string.not_posted_yet);
            }

            postDate.setText(commentText);

            // Deleted comments hide the avatar, header and action frame.
            avatar.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            avatar.setUser(authorDisplayName, comment.userProfile != null ? comment.userProfile.photoUrl : "");

            headerLayout.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);

            if (actionFrame != null) {
                actionFrame.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            }

            // Reset on each bind because holders are recycled; the truncation branch below may
            // show it again.
            textMore.setVisibility(View.GONE);
            text.setEllipsize(TextUtils.TruncateAt.END);

            // URLs are detected automatically but the default link handling is off;
            // LinkTouchMovementMethod opens a tapped URL with an ACTION_VIEW intent.
            if (!shortMode) {
                this.text.setAutoLinkMask(Linkify.WEB_URLS);
                this.text.setLinksClickable(false);
                this.text.setMovementMethod(LinkTouchMovementMethod.create(
                    url -> itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)))));
            }

            // The string is HTML: the deleted placeholder is italic, and a reply to a non-deleted
            // parent gets a bold @name prefix with the name HTML-escaped, while rawText goes in
            // unescaped and is parsed as markup.
            if (comment.deleted) {
                commentText = String.format("<i>%s</i>", itemView.getResources().getString(R.string.deleted_comment));
            } else if (comment.parent != null && !comment.parent.deleted) {
                commentText = String.format("<b>@%s</b> %s", TextUtils.htmlEncode(String.valueOf(comment.parent.getUserDisplayName())), comment.rawText);
            } else {
                commentText = comment.rawText;
            }

            // The text may not be laid out yet, so the width falls back to the nearest ancestor
            // with a positive inner width, and failing that to the screen width.
            if (!shortMode) {
                int width = text.getWidth();
                View parent = (View) text.getParent();
                while (width <= 0 && parent != null) {
                    width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                    parent = (View) parent.getParent();
                }

                // Only reached with width zero or less, and adding it lowers the screen-based
                // value, e.g. 1080 - 60 - 40 + (-20) = 960.
                width = width > 0 ? width : AppUtils.getRealScreenSize(PressReaderApp.getInstance().applicationContext).x - commentLayout.getPaddingLeft() - commentLayout.getPaddingRight() + width;


                // Measures the HTML source with its tags, so tags count toward line width.
                StaticLayout layout = new StaticLayout(commentText, text.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1, true);

                // Over ten lines, the preview ends at the last space before the end of the eighth
                // line (index 7), plus an ellipsis; e.g. if that line ends at offset 400 and the
                // last earlier space is at 392, the first 392 characters are kept.
                if (layout.getLineCount() > 10) {
                    textMore.setVisibility(View.VISIBLE);
                    int cutIndex = commentText.lastIndexOf(" ", layout.getLineEnd(7) - 1);
                    // No space before the cut point: cut at the end of the eighth line instead
                    if (cutIndex < 0) {
                        cutIndex = layout.getLineEnd(7);
                    }
                    String lessText = commentText.substring(0, cutIndex);
                    this.text.setText(Html.fromHtml(lessText + "\u2026"));
                } else {
                    text.setText(Html.fromHtml(commentText));
                }

                // Captured for the more label, which swaps in the whole text and hides itself.
                final String fullText = commentText;
                textMore.setOnClickListener(v -> {
                    textMore.setVisibility(View.GONE);
                    text.setText(Html.fromHtml(fullText));
                });
            } else {
                text.setText(Html.fromHtml(commentText));
            }

            final View backgroundView = commentLayout;

            final Context context = itemView.getContext();
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();

            // Background by score: deleted or tied votes are neutral, more likes positive, more
            // dislikes negative; e.g. 3 likes and 5 dislikes give the negative colour.
            if (comment.deleted) {
                theme.resolveAttribute(R.attr.feedCardBackgroundCommentNeutral, typedValue, true);
            } else if (comment.likeItVotes == comment.hateItVotes) {
                theme.resolveAttribute(R.attr.feedCardBackgroundCommentNeutral, typedValue, true);
            } else if (comment.likeItVotes > comment.hateItVotes) {
                theme.resolveAttribute(R.attr.feedCardBackgroundCommentPositive, typedValue, true);
            } else {
                theme.resolveAttribute(R.attr.feedCardBackgroundCommentNegative, typedValue, true);
            }

            // typedValue.data is used as a colour, so these theme attributes must resolve to
            // colour values.
            backgroundView.setBackgroundColor(typedValue.data);

            // Replies are indented twice as far as top-level comments; density is cast to int
            // before multiplying, so at density 2.75 the left padding is 40 px, or 80 px for a
            // reply.
            commentLayout.setPadding((int) AppUtils.density * 20 * (comment.parent == null ? 1 : 2), commentLayout.getPaddingTop(),
                commentLayout.getPaddingRight(), commentLayout.getPaddingBottom());

            // Computed after the indent is set, so replies get narrower thumbnails.
            int imageWidth = AppUtils.getRealScreenSize(PressReaderApp.getInstance().applicationContext).x - commentLayout.getPaddingLeft() - commentLayout.getPaddingRight();
            // Cleared first so a recycled row does not keep the previous comment's thumbnails.
            commentImages.removeAllViews();
            commentVideos.removeAllViews();

            // Attachments go to the image strip only when artifacts is also non-empty; in full
            // mode, taps reach a CallbackDispatcher.
            if (comment.artifacts != null && comment.artifacts.size() > 0 && comment.attachments != null && comment.attachments.size() > 0) {
                ArrayList<ArticleImage> buildingSet = new ArrayList<ArticleImage>(comment.attachments.size());

                for (Attachment attachment : comment.attachments) {
                    buildingSet.add(new AttachmentThumbnail(attachment));
                }

                if (!shortMode) {
                    commentImages.setListener(new CallbackDispatcher(this, buildingSet, 0));
                }

                commentImages.setImages(buildingSet, null, null, imageWidth);
            }

            // Entries of imageArtifacts go to the video strip, again only when artifacts is
            // non-empty; in full mode a tap runs playVideo.
            if (comment.artifacts != null && comment.artifacts.size() > 0 && comment.imageArtifacts != null && comment.imageArtifacts.size() > 0) {
                ArrayList<ArticleImage> buildingSet = new ArrayList<ArticleImage>();

                for (Attachment attachment : comment.imageArtifacts) {
                    buildingSet.add(new AttachmentThumbnail(attachment));
                }

                if (!shortMode) {
                    commentVideos.setListener(item -> playVideo(item));
                }

                commentVideos.setImages(buildingSet, null, null, imageWidth);
            }
        }

        @Override
        public void bind() {
            ImageLoaderModule.clearView(itemView.getContext(), avatar);
        }

        /**
         * Expects the tapped item to be an AttachmentThumbnail that wraps a VideoAttachment, and
         * opens its video URL with an ACTION_VIEW intent.
         */
        private void playVideo(ArticleImage item) {
            VideoAttachment attachment = (VideoAttachment) ((AttachmentThumbnail) item).attachment;
            itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.videoUrl)));
        }
    }


    /**
     * Sends the comment to the handler when the row's reply area is tapped.
     */
    private static final class ActionListener implements View.OnClickListener {
        private final Handler handler;
        private final Comment comment;

        private ActionListener(Handler handler, Comment comment) {

            this.handler = handler;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            handler.sendMessage(handler.obtainMessage(100003, comment));
        }
    }

    /**
     * Handler payload pairing a comment with a vote value (1 up, -1 down, 0 from the overflow
     * menu) and the adapter position of its row.
     */
    public static final class VoteAction {
        public Comment comment;
        public int vote;
        public int position;

        public VoteAction(Comment comment, int vote, int position) {
            this.comment = comment;
            this.vote = vote;
            this.position = position;
        }
    }

    /**
     * Shared by header and comment rows: writes both counters through the counter strings and
     * tints the icons green for the viewer's up vote, red for a down vote, and defaultColor
     * otherwise.
     */
    public static void updateVoteButtons(int myVote, int upVotes, int downVotes,
                                         ImageView upImage, ImageView downImage, TextView upCount,
                                         TextView downCount, int defaultColor) {
        final Resources resources = PressReaderApp.getInstance().applicationContext.getResources();

        upCount.setText(resources.getString(R.string.bump_it_counter, upVotes));
        downCount.setText(resources.getString(R.string.dump_it_counter, downVotes));

        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that share the same drawable.
        downImage.getDrawable().mutate()
            .setColorFilter(myVote == -1 ? resources.getColor(R.color.red) : defaultColor, PorterDuff.Mode.SRC_IN);
        upImage.getDrawable().mutate()
            .setColorFilter(myVote == 1 ? resources.getColor(R.color.green) : defaultColor, PorterDuff.Mode.SRC_IN);
    }

    public final class HeaderHolder extends RecyclerView.ViewHolder {

        public final CommentThreadAdapter outer = CommentThreadAdapter.this;
        public final boolean useNewLayout;
        public TextView articleTitle;
        public TextView voteUpCount;
        public TextView voteDownCount;
        public ImageView voteUpImage;
        public ImageView voteDownImage;
        public ImageView voteBarUp;
        public ImageView voteBarDown;
        public View voteRootView;

        public HeaderHolder(View view) {
            super(view);

            // With voteEnabled off, onBindViewHolder hides the header's whole vote area.
            useNewLayout = PressReaderApp.getInstance().getAppConfiguration().featureFlags.voteEnabled;

            articleTitle = (TextView) view.findViewById(R.id.article_title);
            voteUpCount = (TextView) view.findViewById(R.id.vote_up_count);
            voteDownCount = (TextView) view.findViewById(R.id.vote_down_count);
            voteUpImage = (ImageView) view.findViewById(R.id.vote_up_image);
            voteDownImage = (ImageView) view.findViewById(R.id.vote_down_image);
            voteBarUp = (ImageView) view.findViewById(R.id.vote_bar_up);
            voteBarDown = (ImageView) view.findViewById(R.id.vote_bar_down);
            voteRootView = view.findViewById(R.id.vote_root_view);
        }
    }

    public CommentThreadAdapter(CommentThread thread, Handler handler, Service service) {
        this.thread = thread;
        this.handler = handler;
        this.service = service;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }

        return VIEW_TYPE_COMMENT;
    }


    @Override
    public int getItemCount() {
        // One header row plus one row per post.
        return 1 + thread.countPosts();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new HeaderHolder(
                    inflater.inflate(R.layout.article_comments_header, parent, false));
                break;
            case VIEW_TYPE_PLACEHOLDER:

                View v = new View(parent.getContext());
                v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

                holder = new PlaceholderHolder(v);
                break;
            case VIEW_TYPE_LOAD_MORE:
                holder = new PlaceholderHolder(inflater.inflate(R.layout.article_comment_show_more, parent, false));
                break;
            // Unknown view types fall through to the comment layout.
            default:
            case VIEW_TYPE_COMMENT:
                holder = new CommentHolder(inflater.inflate(R.layout.article_comments_comment, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Type 1 is VIEW_TYPE_HEADER; the header shows the article's vote state, not any
        // comment's.
        final boolean isHeader = viewHolder.getItemViewType() == 1;
        if (isHeader) {
            final HeaderHolder holder = (HeaderHolder) viewHolder;
            final CommentThread thread = this.thread;

            holder.articleTitle.setText(thread.articleTitle);

            final TypedValue value = new TypedValue();
            // This resolved colour serves as the untinted icon colour in the header.
            holder.itemView.getContext().getTheme().resolveAttribute(
                R.attr.feedCommentActionIconColor, value, true);

            AssetPackUtils.setVisible(holder.voteRootView, holder.useNewLayout);

            updateVoteButtons(thread.currentArticleVote, thread.likeItVotes, thread.hateItVotes,
                holder.voteUpImage, holder.voteDownImage, holder.voteUpCount, holder.voteDownCount, value.data);

            // Bar widths use the vote counts as layout weights; e.g. 30 likes and 10 dislikes
            // split the space 3 to 1.
            LinearLayout.LayoutParams voteUpLayoutParams = (LinearLayout.LayoutParams) holder.voteBarUp.getLayoutParams();
            voteUpLayoutParams.weight = this.thread.likeItVotes;
            holder.voteBarUp.setLayoutParams(voteUpLayoutParams);

            LinearLayout.LayoutParams voteDownLayoutParams = (LinearLayout.LayoutParams) holder.voteBarDown.getLayoutParams();
            voteDownLayoutParams.weight = this.thread.hateItVotes;
            holder.voteBarDown.setLayoutParams(voteDownLayoutParams);

            ((ViewGroup) holder.voteUpImage.getParent()).setOnClickListener(new d_2(holder, 28));

            ((ViewGroup) holder.voteDownImage.getParent()).setOnClickListener(new c_2(holder, 25));

            return;
        }

        final CommentHolder holder = (CommentHolder) viewHolder;
        // Adapter position minus the header row gives the index into thread.posts; an index past
        // the list gives a null comment.
        final int commentPosition = position - 1;
        final CommentThread thread = this.thread;
        final Comment comment = commentPosition < thread.posts.size()
            ? this.thread.posts.get(commentPosition) : null;

        holder.bind(commentPosition, comment, handler, service);
    }

    @Override
    public String toString() {
        // Debug text with the class name and current item count.
        String info = " Adapter " + CommentThreadAdapter.class.getName() + " CommentThreadAdapter";
        info += " Count " + getItemCount();

        return info;
    }
}
