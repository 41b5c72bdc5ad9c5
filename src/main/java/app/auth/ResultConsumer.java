/*
 * Rx consumer that bundles four unrelated callbacks, selected by kind, each reading its captured
 * values from target, first, second and third. Kind 0 handles an authorization error by finishing,
 * offering a retry, or showing an error dialog. Kind 1 opens a newspaper issue once a lookup
 * yields one. Kind 2 stores a loaded category list or restores the previous one, reports it, and
 * reloads if a refresh was requested. Any other kind builds a masthead image URL from a JSON
 * answer and binds a bookmark row.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import app.article.view.ArticleBookmarkViewHolder;
import app.catalog.Category;
import app.catalog.Newspaper;
import app.catalog2.CategoryState;
import app.connection.Maybe;
import app.connection.Resource;
import app.issue.IssueOpener;
import app.issue.OrderCompletedListener;
import app.di3.PressReaderApp;
import app.discussion.AppConfig;
import app.discussion.Bookmark;
import app.callbacks.SessionActivity;
import io.reactivex.functions.Consumer;
import app.json.JsonUtils;
import logging.Logger;
import app.reading.article.ImagePicker;
import app.settings2.ReaderSettings;
import kotlin.Pair;
import articles.events.HomeFeedListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

/**
 * The type and meaning of each captured field depend on kind; a mismatched pairing fails with
 * ClassCastException at the first cast in accept.
 */
public final class ResultConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public ResultConsumer(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
    }

    @Override // app.functions.Consumer2
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DeviceAuthorizer deviceAuthorizer = (DeviceAuthorizer) this.target;
                String userName = (String) this.first;
                String password = (String) this.second;
                String serverKey = (String) this.third;
                Throwable th2 = (Throwable) obj;
                Objects.requireNonNull(deviceAuthorizer);
                // On every path below, the error is logged and the owner's pending request is
                // cancelled before any outcome is chosen.
                Logger.log(th2);
                deviceAuthorizer.cancelPendingRequest();
                // An IOException such as a lost connection picks the connection message and is the
                // only error offered a retry; any other error gets the user-authorization message.
                boolean z10 = th2 instanceof IOException;
                String string = z10 ? deviceAuthorizer.context.getString(R.string.error_connection) : deviceAuthorizer.context.getString(R.string.error_user_authorization);
                // With finishOnError set, no dialog appears: the owner is disposed first and then
                // reports failure (false) with its current service.
                if (deviceAuthorizer.finishOnError) {
                    new AuthorizationException(string, th2);
                    deviceAuthorizer.dispose();
                    deviceAuthorizer.notifyResult(false, deviceAuthorizer.service);
                    return;
                } else if (z10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(deviceAuthorizer.context);
                    builder.setMessage(string);
                    // Not cancelable, so back press cannot close it and the user must choose Retry
                    // or Cancel.
                    builder.setCancelable(false);
                    // Retry reruns authorizeWithCredentials with the same three values; Cancel is
                    // built with kind 1, which cancels the dialog and disposes the owner.
                    builder.setPositiveButton(deviceAuthorizer.context.getString(R.string.btn_retry), new RetryClickListener(deviceAuthorizer, userName, password, serverKey));
                    builder.setNegativeButton(deviceAuthorizer.context.getString(R.string.btn_cancel), new CancelClickListener(deviceAuthorizer, 1));
                    builder.show();
                    return;
                } else {
                    // Errors that are not IOExceptions, without finishOnError, go to the owner's
                    // error dialog instead.
                    deviceAuthorizer.showErrorDialog(string);
                    return;
                }
            case 1:
                NewspaperInfo newspaperInfo = (NewspaperInfo) this.target;
                SessionActivity sessionActivity = (SessionActivity) this.first;
                IssueOpener.OpenOptions openOptions = (IssueOpener.OpenOptions) this.second;
                Runnable runnable = (Runnable) this.third;
                // The lookup result arrives wrapped in a Maybe; an empty value means no newspaper
                // was found, and the callback does nothing.
                Maybe maybe = (Maybe) obj;
                Newspaper newspaper = (Newspaper) maybe.value;
                if (newspaper != null) {
                    // A date already on newspaperInfo wins. Only when it is null does the
                    // newspaper's issueDate fill it in, and the result is written back to
                    // newspaperInfo.
                    Date date = newspaperInfo.date;
                    if (date == null) {
                        date = newspaper.issueDate;
                    }
                    newspaperInfo.date = date;
                    // Each call builds a fresh opener for the activity. Its issue id, options,
                    // date and router-mapped service are all set before openIssue runs.
                    IssueOpener createSession = PressReaderApp.getInstance().createSession(sessionActivity);
                    String str = newspaper.cid;
                    createSession.issueId = str;
                    createSession.applyOptions(openOptions);
                    createSession.issueDate = newspaperInfo.date;
                    createSession.service = PressReaderApp.getInstance().getRouter().getService(newspaperInfo.issueKey);
                    // The purchase callback is given the newspaper, options, activity, info and
                    // the caller's runnable for use when an order completes.
                    createSession.purchaseCallback = new OrderCompletedListener(newspaper, openOptions, sessionActivity, newspaperInfo, runnable);
                    createSession.openIssue();
                    return;
                }
                return;
            case 2:
                List emptyCatalogResponse = (List) this.target;
                CategoryState this$0 = (CategoryState) this.first;
                Resource originalCategories = (Resource) this.second;
                Function1 completion = (Function1) this.third;
                // The pair's first element is the category list, and its second is a String stored
                // in value.
                Pair p = (Pair) obj;


                Intrinsics.checkNotNullParameter(emptyCatalogResponse, "$emptyCatalogResponse");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(originalCategories, "$originalCategories");
                Intrinsics.checkNotNullParameter(completion, "$completion");
                Object data = p.getFirst();
                // Identity check against the sentinel list: that instance means restore the
                // previous categories, and the image URL (value) is left as it was.
                if (data == emptyCatalogResponse){
                    this$0.categories = originalCategories;
                }else {
                    this$0.value = (String) p.getSecond();

                    Intrinsics.checkNotNullExpressionValue(data, "data.first");

                    this$0.categories = new Resource.Success<>((List<Category>) data, false);
                }
                // completion runs once with whichever categories were just stored, before any
                // refresh starts.
                completion.invoke(this$0.categories);
                // A refresh requested while this load ran is served now. The flag is cleared
                // first, so this triggers one more load rather than an endless chain.
                if(this$0.refreshRequested){
                    this$0.refreshRequested = false;
                    this$0.load(completion);
                }


                    break;
            default:
                ArticleBookmarkViewHolder this_with = (ArticleBookmarkViewHolder) this.target;
                Bookmark bookmark = (Bookmark) this.first;
                HomeFeedListener listener = (HomeFeedListener) this.second;
                ImagePicker articlePreviewLayoutManager = (ImagePicker) this.third;
                JsonElement element = (JsonElement) obj;
                ArticleBookmarkViewHolder.ArticleBookmarkFactory articleBookmarkFactory = ArticleBookmarkViewHolder.FACTORY;

                Intrinsics.checkNotNullParameter(this_with, "this$0");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "$articlePreviewLayoutManager");
                // Expects an object with a "Newspaper" object holding "IsRightToLeft" and "Name".
                // A missing key makes Gson's get return null, and the chained call then throws
                // NullPointerException.
                JsonObject asJsonObject2 = element.getAsJsonObject().get("Newspaper").getAsJsonObject();
                boolean asBoolean2 = asJsonObject2.get("IsRightToLeft").getAsBoolean();
                String str2 = asJsonObject2.get("Name").getAsString();
                // The masthead height in pixels comes from a dimension resource and becomes the
                // height query value.
                int dimensionPixelOffset = this_with.statusView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
                ReaderSettings serverConfig = PressReaderApp.getInstance().getServerConfig();
                Context context = this_with.statusView.getContext();
                String str3 = null;
                boolean isDarkTheme = serverConfig.isDarkTheme(context instanceof Activity ? (Activity) context : null);
                Integer valueOf = Integer.valueOf(dimensionPixelOffset);
                // The theme decides which masthead id is tried first: dark prefers WhiteImageId
                // and falls back to ColorImageId, while light does the reverse. If the mastheads
                // object or both ids are missing, the URL stays null.
                if (isDarkTheme) {
                    Pattern pattern = Newspaper.DIACRITICS_PATTERN;
                    JsonObject asJsonObject = JsonUtils.getObject(asJsonObject2, "Mastheads", "mastheads");
                    if (asJsonObject != null) {
                        String string1 = JsonUtils.getString(asJsonObject, null, "ColorImageId", "colorImageId");
                        String string2 = JsonUtils.getString(asJsonObject, null, "WhiteImageId", "whiteImageId");
                        if (string2 != null) {
                            StringBuilder sb2 = new StringBuilder();
                            androidx.recyclerview.widget.g_2.e(sb2, AppConfig.getConfigSubject().getValue().name, string2, "?encoding=png");
                            // With a height of 120 pixels, String.format appends "&height=120" to
                            // whatever the builder holds.
                            str3 = sb2.append(String.format("&height=%s", valueOf)).toString();
                        } else if (string1 != null) {
                            StringBuilder sb3 = new StringBuilder();
                            androidx.recyclerview.widget.g_2.e(sb3, AppConfig.getConfigSubject().getValue().name, string1, "?encoding=png");
                            str3 = sb3.append(String.format("&height=%s", valueOf)).toString();
                        }
                    }
                } else {
                    Pattern pattern2 = Newspaper.DIACRITICS_PATTERN;
                    JsonObject asJsonObject3 = JsonUtils.getObject(asJsonObject2, "Mastheads", "mastheads");
                    if (asJsonObject3 != null) {
                        String string3 = JsonUtils.getString(asJsonObject3, null, "ColorImageId", "colorImageId");
                        String string4 = JsonUtils.getString(asJsonObject3, null, "WhiteImageId", "whiteImageId");
                        if (string3 != null) {
                            StringBuilder sb4 = new StringBuilder();
                            androidx.recyclerview.widget.g_2.e(sb4, AppConfig.getConfigSubject().getValue().name, string3, "?encoding=png");
                            str3 = sb4.append(String.format("&height=%s", valueOf)).toString();
                        } else if (string4 != null) {
                            StringBuilder sb5 = new StringBuilder();
                            androidx.recyclerview.widget.g_2.e(sb5, AppConfig.getConfigSubject().getValue().name, string4, "?encoding=png");
                            str3 = sb5.append(String.format("&height=%s", valueOf)).toString();
                        }
                    }
                }
                Intrinsics.checkNotNullExpressionValue(bookmark, "pageSet");
                // The bookmark row receives the newspaper name, the masthead URL (possibly null)
                // and the right-to-left flag, plus the listener and picker.
                this_with.bindPageSets(bookmark, str2, str3, asBoolean2, listener, articlePreviewLayoutManager);
                break;
        }
    }
}
