package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentTransaction;

import com.evsanor.ledevoirandroid.R;

import java.io.IOException;

import app.home.feed.ArticleFeedAdapter;
import app.home.feed.HomeFeedAdapter;
import app.home.feed.RssFeedAdapter;
import app.issue2.ArticleImage;
import app.issue2.LayoutItem;
import app.issue2.MediaItem;
import app.pdfimage.PdfImageModel;
import callbacks.ArticleCallbacks;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import logging.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The app's shared helpers that the shrinker placed here: fragment transitions and results,
 * article image models, the upload token, and the media layout factory the app object holds.
 * As a callback it ends calls whose answer nobody reads.
 */
public class k_2 implements Callback {
    /** The upload access token and the second it expires. */
    public static String n;
    public static long o;

    /** Whether the upload token is held and not yet expired (o is its expiry in epoch seconds). */
    public boolean y() {
        return n != null && System.currentTimeMillis() / 1000 < o;
    }

    public static boolean isNotBlank(CharSequence text) {
        return text != null && !StringsKt.isBlank(text);
    }

    /** Push: the new screen comes in from the right, going back reverses it. */
    public static void setPushAnimations(FragmentTransaction transaction) {
        transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public static void setFadeAnimations(FragmentTransaction transaction) {
        transaction.setCustomAnimations(R.anim.scale_fade_in, R.anim.fade_out, R.anim.scale_fade_in, R.anim.fade_out);
    }

    /** A screen over the current one: it comes up from the bottom and goes back down. */
    public static void setSlideUpAnimations(FragmentTransaction transaction) {
        transaction.setCustomAnimations(R.anim.slide_up_in, R.anim.fade_out, R.anim.scale_fade_in, R.anim.slide_down_out);
    }

    /** The holders of the home feed, My Library and a collection's list: overlay rows for the wide (tablet) layout, RSS rows otherwise. */
    public static HomeFeedAdapter createFeedAdapter(boolean wide) {
        return wide ? new ArticleFeedAdapter() : new RssFeedAdapter();
    }

    public static void M(Fragment fragment, String requestKey, Function2<? super String, ? super Bundle, Unit> listener) {
        FragmentKt.setFragmentResultListener(fragment, requestKey, listener);
    }

    public static void L(Fragment fragment, String requestKey, Bundle result) {
        FragmentKt.setFragmentResult(fragment, requestKey, result);
    }

    /** What the image loader loads for the image: drawn from the issue's PDF when its page is there, else its url. */
    public static Object imageModel(ArticleCallbacks pdf, ArticleImage image) {
        if (pdf != null && image.issue != null && pdf.isPageLoaded(image.issue.pageNumber)) {
            return new PdfImageModel(pdf, image);
        }
        return image.getUrl();
    }

    public static Object imageModel(ArticleCallbacks pdf, ArticleImage image, int width) {
        Object model = imageModel(pdf, image);
        if (!(model instanceof String)) {
            return model;
        }
        String url = (String) model;
        return url + (url.contains("?") ? "&" : "?") + "width=" + width;
    }

    public static Object imageModel(ArticleImage image) {
        return imageModel(null, image);
    }

    /** The layout item that plays the media item; the app's factory makes one of its own. */
    public LayoutItem q(MediaItem item) {
        throw new UnsupportedOperationException("no layout for media " + item);
    }

    public LayoutItem createPlayable(MediaItem item) {
        return q(item);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.log(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
