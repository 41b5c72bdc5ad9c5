/*
 * Binds an article's up and down vote controls in a view and sends votes. The constructor wires
 * both buttons, draws the current state and listens for ArticleVote events on the main thread.
 * Every subscription goes into the caller's CompositeDisposable, which owns their lifetime.
 * updateVoteViews maps three article counters onto labels, tints, opacity and bar weights. vote
 * sends the vote online, records it locally when there is no network, or does nothing, and
 * discards errors.
 */
package app.reading.article;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.g_2;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import accounts.CallbackConsumer;
import app.api.VoteApi;
import app.comments.handlers.CommentsThreadNoopRunnable;
import app.di3.PressReaderApp;
import app.connection.NetworkUtils;
import app.issue2.Article;
import app.observers.ActionClickListener;
import app.offline.ArticleLikeRunnable;
import app.publications2.ClickHandler;
import app.vote.ArticleVote;
import io.reactivex.Completable;
import io.reactivex.Single;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class VoteBlock
{
    public final Article article;

    public final View view;

    /**
     * When true and the total is zero, both arrows are drawn fully opaque instead of at half
     * opacity.
     */
    public final boolean allowNegative;

    /**
     * Supplied by the caller; this class only adds to it, so disposing it ends the event
     * subscription and any pending vote.
     */
    public final CompositeDisposable disposables;


    public VoteBlock(final Article article, final View view, final CompositeDisposable disposables, boolean allowNegative)
    {
        this.article = article;
        this.view = view;
        this.allowNegative = allowNegative;
        this.disposables = disposables;

        view.findViewById(R.id.vote_up).setOnClickListener(new ActionClickListener(this, article, disposables, 7));

        view.findViewById(R.id.vote_down).setOnClickListener(new ClickHandler(this, article, disposables, 2));

        // Drawn once here so the view shows the current counts before any vote event arrives.
        updateVoteViews();

        // The subscription is added to disposables so it ends when the caller disposes them;
        // delivery happens on the Android main thread.
        disposables.add(
            EventBus.instance.listen(ArticleVote.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackConsumer(this, article, 15))
        );
    }

    /**
     * The up count comes from article.sectionNumber, the down count from article.positionIndex and
     * the signed total from article.pageNumber; the view must contain all seven ids looked up
     * here.
     */
    public final void updateVoteViews()
    {
        final Context context = view.getContext();
        final ImageView upImageView = (ImageView) view.findViewById(R.id.vote_up_image);
        final ImageView downImageView = (ImageView) view.findViewById(R.id.vote_down_image);
        final TextView upTextView = (TextView) view.findViewById(R.id.vote_up_count);
        final TextView downTextView = (TextView) view.findViewById(R.id.vote_down_count);
        final View upVoteBarView = view.findViewById(R.id.vote_bar_up);
        final View downVoteBarView = view.findViewById(R.id.vote_bar_down);

        int upCount = article.sectionNumber;
        // A zero or negative count shows the plain label and hides the bar with INVISIBLE, which
        // keeps its layout space.
        if (upCount > 0)
        {
            upTextView.setText(context.getString(R.string.bump_it_counter, upCount));
            upVoteBarView.setVisibility(View.VISIBLE);
        }
        else
        {
            upTextView.setText(view.getContext().getString(R.string.bump_it));
            upVoteBarView.setVisibility(View.INVISIBLE);
        }

        int downCount = article.positionIndex;
        if (downCount > 0)
        {
            downTextView.setText(context.getString(R.string.dump_it_counter, downCount));
            downVoteBarView.setVisibility(View.VISIBLE);
        }
        else
        {
            downTextView.setText(view.getContext().getString(R.string.dump_it));
            downVoteBarView.setVisibility(View.INVISIBLE);
        }

        Resources res = context.getResources();
        int textColorPrimary = 0;
        // Resolves the theme's card title color, falling back to 0 when the attribute is missing.
        // The TypedArray is recycled in finally, so it is released even if getColor throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.feedCardTitleTextColor});
        try
        {
            textColorPrimary = a.getColor(0, 0);
        }
        finally
        {
            a.recycle();
        }

        int totalVotes = article.pageNumber;
        // Only the arrow matching the total's sign gets its accent color, and both use the theme
        // color at zero. Example: a total of 3 makes the up arrow green and leaves the down arrow
        // in the theme color.
        upImageView.setColorFilter(totalVotes > 0 ? res.getColor(R.color.green) : textColorPrimary);
        downImageView.setColorFilter(totalVotes < 0 ? res.getColor(R.color.red) : textColorPrimary);

        // Example: total 0 with allowNegative false gives 128 for both arrows, while total -2
        // gives 128 for up and 255 for down.
        int upAlpha = totalVotes > 0 || (allowNegative && totalVotes == 0) ? 255 : 128;
        int downAlpha = totalVotes < 0 || (allowNegative && totalVotes == 0) ? 255 : 128;
        upImageView.setAlpha(upAlpha);
        downImageView.setAlpha(downAlpha);

        upTextView.setTextColor(textColorPrimary);
        downTextView.setTextColor(textColorPrimary);

        LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) upVoteBarView.getLayoutParams();
        // Bar weights are set to the raw counts, e.g. 3 up and 1 down give weights 3 and 1, and a
        // zero count gives weight 0.
        upParams.weight = upCount;
        upVoteBarView.setLayoutParams(upParams);

        LinearLayout.LayoutParams downParams = (LinearLayout.LayoutParams) downVoteBarView.getLayoutParams();
        downParams.weight = downCount;
        downVoteBarView.setLayoutParams(downParams);
    }

    /**
     * Builds one of three Completables: online, a VoteApi request whose result is mapped with u_2;
     * with no network, a local ArticleLikeRunnable; otherwise a no-op. The parameters shadow the
     * fields of the same names, and the passed ones are used.
     */
    public final void vote(final Article article, int direction, final CompositeDisposable disposables)
    {
        Service service;
        Completable voteDisposable;

        service = PressReaderApp.getInstance().getRouter().getDefaultService();

        boolean connected = NetworkUtils.isConnected();
        // No network, or a network whose primary endpoint is unreachable, both skip the request.
        if ((!connected) || !PressReaderApp.getInstance().getSearch().isPrimaryReachable())
        {
            // A local record is made only with no network at all and only when direction differs
            // from article.pageNumber. Example: pageNumber 1 and direction 1 offline give the
            // no-op, as does any vote while the network is up but the endpoint unreachable.
            if ((!connected) && (article.pageNumber != direction))
            {
                voteDisposable = Completable.fromAction(new ArticleLikeRunnable(article, direction, service));
            }
            else
            {
                voteDisposable = Completable.fromAction(CommentsThreadNoopRunnable.ONE_INSTANCE);
            }
        }
        else
        {
            // The request takes g_2.a() as its service; the router default read above feeds only
            // the offline branch.
            Single voteRequest = VoteApi.vote(g_2.a(), article.getRootDisplayName(), direction)
                .map(new androidx.fragment.app.u_2(article, 10));
            voteDisposable = Completable.fromSingle(voteRequest);
        }

        // subscribe() starts the work, and onErrorComplete turns any failure into plain
        // completion, so a failed vote reports nothing.
        disposables.add(voteDisposable.onErrorComplete().subscribe());
    }
}
