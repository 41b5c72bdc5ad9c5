/*
 * Shows a translucent full-screen dialog whose WebView loads a cached popups.html page and drives
 * it with TextViewAPI script calls, while the page calls back into native code through the
 * JsBridge registered as "jwindow". Requests from the host (context menu, sharing, messages,
 * advanced search) wait until pageReady, retrying every 250 ms behind a progress dialog. They then
 * show the dialog with the web view invisible until the page sends modalSet. pageReady is set only
 * inside setOnlineState, after an online or offline state has been pushed to the page. Service
 * changes from the search subscription re-send account parameters, and dismiss tells the page and
 * the listener once per show.
 */
package app.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.search.SearchView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.article.actions.ArticleActionsConfig;
import app.article.actions.ArticleActionsHost;
import io.reactivex.disposables.Disposable;
import app.books.BookAccountManager;
import app.callbacks.DismissClickListener;
import app.catalog.Language;
import app.catalog.Newspaper;
import app.connection.NetworkUtils;
import app.connection.ServiceReachability;
import app.connection.TaskExecutor;
import app.di3.PressReaderApp;
import app.discussion.Comment;
import app.discussion.IssueClip;
import app.display.AppUtils;
import app.download2.Issue;
import app.drm.ArticleJson;
import app.issue2.Article;
import logging.Logger;
import app.navigation.Navigator;
import app.oauth.AuthMethod;
import app.api.PreloadApi;
import app.listeners.ArticleActionsListener;
import app.query.QueryParser;
import io.reactivex.disposables.CompositeDisposable;
import app.resources.OnlineViewResource;
import app.search.AdvancedSearchQuery;
import app.share.ShareHelper;
import util.BundleUtils;

public final class ArticlePopupDialog extends Dialog implements ServiceReachability.ReachabilityListener, ArticleActionsHost {
    public final Issue issue;
    public final WebView webView;
    public BookAccountManager activityResultHandler;
    public final Activity activity;
    public ProgressDialog progressDialog;
    public ArticleActionsListener pageListener;
    public AdvancedSearchQuery advSearch;
    public Article contextMenuArticle;
    /**
     * Written by the background task in setOnlineState and read by main-thread retries, which is
     * why it is volatile; it stays false until a first online state push completes.
     */
    public volatile boolean pageReady;
    /**
     * Starts true and is cleared by show(), so showContextMenu and shareArticle call show()
     * themselves only before the first show; showMessage and showAdvancedSearch do not check it.
     */
    public boolean pendingShow = true;

    public Service service;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public SearchView searchView;
    public final FileChooserClient chromeClient;
    public final ArticleActionsConfig actionsConfig;
    /**
     * Guards the once-per-show teardown in dismiss(); show() resets it.
     */
    public boolean dismissed;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public ArticlePopupDialog(Activity activity, Issue issue, Service service) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.issue = issue;
        this.service = service;
        this.activity = activity;
        this.actionsConfig = ArticleActionsConfig.fromArticle(issue, service);

        webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        // An alpha of zero makes the web view transparent, so the translucent dialog shows the
        // activity beneath until the page draws.
        webView.setBackgroundColor(0x00ffffff);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // The page calls jwindow.call(...) for commands; some commands also send back scripts that
        // make the page call jwindow.share or jwindow.getResults with its waiting data.
        webView.addJavascriptInterface(new JsBridge(), "jwindow");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView load every request itself.
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // mailto links go to a mail app; if none is installed the error is only logged,
                // and returning true keeps the page from navigating.
                if (url.startsWith("mailto:")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        activity.startActivity(emailIntent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(e);
                    }
                    return true;
                } else if (url.startsWith("http") && activity != null) {
                    new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                            .setTitle(R.string.app_name)
                            .setMessage(activity.getString(R.string.navigate_external_link, url))
                            .setNegativeButton(R.string.btn_no, DismissClickListener.dismissSecond)
                            .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Logger.error(e);
                                }
                            })
                            .show();
                    return true;
                }
                // Other schemes, such as file URLs, get the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Kept in a field so onActivityResult can hand file chooser results to its pending
        // callback.
        chromeClient = new FileChooserClient(activity);
        webView.setWebChromeClient(chromeClient);

        File popupsFile = new File(OnlineViewResource.sCache.getCacheDir(), "popups.html");
        String absPath = popupsFile.getAbsolutePath();
        String cacheFile = new StringBuilder("file://").append( absPath.startsWith("/") ? "" : "/" ).append(absPath).append(absPath.endsWith("popups.html") ? "?systemName=Android" : "").toString();
        webView.loadUrl(cacheFile);
        // Registers this dialog as the consumer of reachable service lists; the subscription lives
        // in disposables and ends in dismiss2.
        disposables.add(PressReaderApp.getInstance().getSearch().subscribe2(this));

    }

    @Override
    public void accept(List<? extends Service> services) throws Exception {
        List<Service> online = PressReaderApp.getInstance().getRouter().getAllServices();
        // A service no longer registered with the router is cleared first, so a fallback is picked
        // below.
        if (!online.contains(service)) {
            service = null;
        }
        // Captured after the clearing, so a removed service replaced by another still counts as a
        // change.
        Service oldService = service;
        try {
            services = PressReaderApp.getInstance().getSearch().filterReachable(false);
            if (!services.contains(service)) {
                // Fallback order is the router's default service, then the only registered service
                // if there is exactly one, then the first reachable service; if none applies the
                // service stays as it was, possibly null.
                Service activeService = PressReaderApp.getInstance().getRouter().getDefaultService();

                if (activeService != null) {
                    service = activeService;
                } else {
                    online = new ArrayList<>(PressReaderApp.getInstance().getRouter().getAllServices());
                    if (online.size() == 1) {
                        service = online.get(0);
                    } else if (services.size() > 0) {
                        service = services.get(0);
                    }
                }
            }
        } finally {
            // Runs even if the lookup throws; only a change to a non-null service re-sends
            // IsDeviceAccount and re-pushes the online state. Example: A is removed and default B
            // is picked, so B's device-account flag is sent.
            if (oldService != service && service != null) {
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})", service.isDeviceAccount() ? "1" : "0"));
                setOnlineState(false);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Before the page is ready the call reposts itself every 250 ms; showProgress builds at
        // most one progress dialog, so repeats do not stack.
        if (!pageReady) {
            showProgress();
            BundleUtils.getMainHandler().postDelayed(
                    () -> showMessage(message)
            , 250);
        } else {
            // The web view is hidden right after showing, and the page's modalSet command makes it
            // visible once its dialog is drawn.
            if (!isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }
            setOnlineState(false);
            // JSONObject.quote escapes the message into a valid quoted JavaScript string literal.
            runJavaScript("TextViewAPI.showInvalidSubscriptionDialog(" + JSONObject.quote(message) + ")");
        }
    }

    public final class JsBridge {
        public final ArticlePopupDialog dialog = ArticlePopupDialog.this;

        /**
         * Resolves the top fragment from the dialog's context, used as the parent for navigation.
         */
        public final RouterFragment getRouterFragment() {
            return Navigator.getTopFragment(getContext());
        }

        @JavascriptInterface
        public void call(String url) {
            String requestELog = "requestFromHtmlView " + url;
            String simpleName = ArticlePopupDialog.class.getSimpleName();
            Logger.Tree tree = Logger.tree;
            tree.tag(simpleName);
            tree.log(requestELog);
            if (url.startsWith("http://") || url.startsWith("https://")){
                BundleUtils.getMainHandler().post(() -> {
                    PressReaderApp.getInstance().getNavigator().launchExternalWebViewer(activity, url);
                        }
                        );
                return;
            }
            Map<String, String> args = QueryParser.parse(url);
            // Removing cmd leaves args holding only the arguments, which matters where the whole
            // map is forwarded, as for articleCommentsCountUpdate.
            String cmd = args.remove("cmd");

            // Reveals the web view that the show paths left invisible.
            if (cmd.equalsIgnoreCase("modalSet")) {
                BundleUtils.getMainHandler().post(() -> webView.setVisibility(View.VISIBLE));
            } else if (cmd.equalsIgnoreCase("modalReset")) {
                // Dismiss is skipped while the activity is finishing and otherwise runs on the
                // main thread.
                if (!activity.isFinishing()) {
                    BundleUtils.getMainHandler().post(() -> dismiss());
                }
            } else if (cmd.equalsIgnoreCase("init")) {
                    // deviceType is "Tablet" only when the screen layout size is above LARGE;
                    // uiLanguage joins the normalized language code and the lower-cased country
                    // with a hyphen, and debug is always 0.
                    String jsonParams =
                            String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s' }",
                            "Android",
                            Build.MODEL,
                            (AppUtils.screenLayoutSize > Configuration.SCREENLAYOUT_SIZE_LARGE) ? "Tablet" : "Phone",
                            Build.DISPLAY,
                            Build.VERSION.RELEASE,
                            Build.MANUFACTURER,
                            0,
                            PressReaderApp.getInstance().applicationContext.getString(R.string.smart_flow_custom_css),
                            (Language.normalizeIsoCode(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry().toLowerCase()));
                    runJavaScript(String.format("TextViewAPI.Init(%s)", jsonParams));
                // Gives the page the base URL of the current service.
                runJavaScript(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})",  OnlineViewResource.sService.getServiceUrl(service)));
                // IsDeviceAccount is 1 when there is no service or it is a device account.
                // SFisDisabled is 0 only when the server enables the feature and the issue exists,
                // is not visible and is not downloading; otherwise it is 1.
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s, noEventStream:1, SFisDisabled:%s, enableOpinions:%s, allowDeviceAccountSharing: %s})",
                        (service == null || service.isDeviceAccount()) ? "1" : "0",

                        PressReaderApp.getInstance().getServerConfig().isSmartFlowEnabled() && issue != null && !issue.isVisible() && !issue.isDownloading ? "0" : "1",
                        "0",
                        "0"));
                runJavaScript("TextViewAPI.contextMenuOverride('share')");
                runJavaScript("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})");
                // Each configured external auth provider id is registered, so the page can later
                // request it by id through the externalAuthentication command.
                for (AuthMethod method: PressReaderApp.getInstance().getClientConfigRepository().providers.values()) {
                    runJavaScript(String.format("TextViewAPI.registerExternalAuthentication('%s')", method.getId()));
                }
            }

            else if (cmd.equalsIgnoreCase("ready")) {
                if (issue != null){
                    initIssue(actionsConfig);
                }
                setOnlineState(false);
            } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                // restart=true is passed on to both the auth ticket lookup and the preloaded feed
                // fetch.
                setOnlineState(true);
            }
            else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {
                if (args.containsKey("tokens")) {
                    // Round trip: the page is asked for the data waiting under the tokens and
                    // passes it to jwindow.share with the type, e.g. cmd "share.email" gives type
                    // "email" and plain "share" gives "share".
                    runJavaScript("jwindow.share(" + JSONObject.quote(cmd.replace("share.", "")) + ",TextViewAPI.getWaitingData(" + JSONObject.quote(String.valueOf(args.get("tokens"))) + "))");
                }
            } else if (cmd.equalsIgnoreCase("listen")) {
                if (pageListener != null) {
                    BundleUtils.getMainHandler().post(() -> {
                        pageListener.listen();
                    });
                }
            } else if (cmd.equalsIgnoreCase("print")) {
                // print requests are ignored
            } else if (cmd.equalsIgnoreCase("textview")) {
                if (pageListener != null){
                    BundleUtils.getMainHandler().post(() -> {
                        pageListener.switchToTextView();
                    });
                }
            } else if (cmd.equalsIgnoreCase("pageview")) {
                // Another issue is opened only when an issue id is given and differs from the
                // current one; otherwise it falls through to the page-view switch.
                if (args.containsKey("artid") || args.containsKey("issueid")) {
                    String articleId =  args.get("artid");
                    String issueId =  args.get("issueid");
                    String pageNum =  args.get("page");
                    String paperId =  args.get("listIndex");
                    if (!TextUtils.isEmpty(issueId)
                            && (issue == null || !issue.getIssueId().equals(issueId))) {
                        // The first four characters of the issue id are used as the newspaper cid,
                        // so the id must be at least four characters long.
                        String cid = issueId.substring(0, 4);
                        Newspaper np = PressReaderApp.getInstance().getCatalog().findByCid(null, cid);
                        // An issue already in local storage opens directly with the article id and
                        // page number as extras; otherwise it is opened by cid, service name and
                        // date.
                        Issue findIss = PressReaderApp.getInstance().getStorage().findByIssueId(issueId);
                        if (findIss != null) {
                            Intent intentArticle = PressReaderApp.getInstance().getNavigator().createIssueIntent(findIss);
                            intentArticle.putExtra("article_id", articleId);
                            intentArticle.putExtra("page_number", pageNum);
                            activity.startActivity(intentArticle);
                        } else {
                            String date = null;
                            // A date is parsed only when the id has more than the cid; Locale.US
                            // keeps the yyyy-MM-dd digits ASCII whatever the device locale, and a
                            // failed parse leaves the date null.
                            if (issueId.length() > 4) {
                                Date jdate = app.issue2.Issue.parseDate(issueId);
                                if (jdate != null) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    date = dateFormat.format(jdate);
                                }
                            }
                            final String paperCid = cid;
                            final String paperDate = date;
                            BundleUtils.getMainHandler().post(() -> {
                                PressReaderApp.getInstance().getNavigator().openIssue(getRouterFragment(), paperCid, service.getName(), paperDate, -1);
                            });
                        }
                        // Returning here keeps the listener from also switching to page view.
                        return;
                    }
                }
                if (pageListener != null){
                    BundleUtils.getMainHandler().post(() -> {
                        pageListener.switchToPageView();
                    });
                }
            } else if (cmd.equalsIgnoreCase("showCatalog")) {
            } else if (cmd.equalsIgnoreCase("startSearch")) {
                    // Same round trip as sharing: the page returns the waiting data to
                    // jwindow.getResults with the name 'startSearch'.
                    runJavaScript("jwindow.getResults('startSearch', TextViewAPI.getWaitingData(" +  JSONObject.quote(String.valueOf(args.get("tokens"))) + "))");
            } else if (cmd.equalsIgnoreCase("bookmarked")) {
                if (args.containsKey("artid")) {
                    BundleUtils.getMainHandler().post(() -> {
                        // The listener is checked when the posted task runs on the main thread,
                        // not when the command arrives.
                        if (pageListener != null) {
                            pageListener.articleBookmarked(args.get("artid"));
                        }
                    });
                }
            } else if (cmd.equals("signIn")) {
                BundleUtils.getMainHandler().post(() -> {
                            RouterFragment routerFragment = getRouterFragment();
                            PressReaderApp.getInstance().getNavigator().openLogin(routerFragment);

                        }
                );
            } else if (cmd.equals("showUserProfileView")) {
                runJavaScript("jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData(" +  JSONObject.quote(String.valueOf(args.get("tokens"))) + "))");
            } else if (cmd.equals("hotzonestatuschanged")) {
                // status must be an integer string; a reload is scheduled only when it differs
                // from the current zone's sponsorship value.
                int status = Integer.parseInt(args.get("status"));
                if (PressReaderApp.getInstance().getNotifications().currentZone.sponsorship != status) {
                    PressReaderApp.getInstance().getNotifications().scheduleReload();
                }
            } else if (cmd.equals("articleCommentsCountUpdate")) {
                if (pageListener != null) {
                    BundleUtils.getMainHandler().post(() -> {
                        pageListener.articleCommentsCountUpdate(args);
                    });
                }
            } else if (cmd.equals("externalAuthentication")) {

                String provider = args.get("provider");
                // Stored so onActivityResult can forward results from the login flow to this
                // handler.
                activityResultHandler = PressReaderApp.getInstance().getClientConfigRepository();
                AuthMethod method = activityResultHandler.getProvider(provider);
                // authtype "signup" starts the login flow with its flag set to true, and any other
                // value starts plain authentication; both report to the page, with the message on
                // success and no argument on error.
                if ("signup".equals(args.get("authtype"))) {
                    Disposable task = method.startLogin(ArticlePopupDialog.this.activity, ArticlePopupDialog.this.service, true, null, new AuthMethod.Callback() {
                        @Override
                        public void onResult(String message, boolean noPayment) {
                            runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(message) + ")");
                        }

                        @Override
                        public void onError(String message) {
                            runJavaScript("TextViewAPI.processExternalAuth()");
                        }
                    });
                    // A null task is not tracked; non-null ones are disposed with the dialog in
                    // dismiss2.
                    if (task != null) {
                        disposables.add(task);
                    }

                } else {
                    Disposable task = method.startAuthentication(ArticlePopupDialog.this.activity, ArticlePopupDialog.this.service, new AuthMethod.Callback() {
                        @Override
                        public void onResult(String message, boolean noPayment) {
                            runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(message) + ")");
                        }

                        @Override
                        public void onError(String message) {
                            runJavaScript("TextViewAPI.processExternalAuth()");
                        }
                    });
                    if (task != null) {
                        disposables.add(task);
                    }
                }
            } else if (cmd.equals("showAccount")){
                BundleUtils.getMainHandler().post(() -> {
                    PressReaderApp.getInstance().getNavigator().openAccount(Navigator.getCurrentFragment(activity));
                });
            } else if (cmd.equals("openUrlInExternalBrowser")){
                try {
                    // The url argument is opened by whatever activity handles VIEW, and a missing
                    // handler is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(args.get("url")));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(e);
                }
            } else if (cmd.equals("pagesetupdated")){
                if (pageListener != null) {
                    BundleUtils.getMainHandler().post(() -> {
                        pageListener.onPageSetUpdated();
                    });
                }
            } else if (cmd.equals("documentview")){
                if (args.containsKey("documentId")) {
                }
            }
        }

        @JavascriptInterface
        public void getResults(String query, String tokens){
            if (pageListener != null) {
                BundleUtils.getMainHandler().post(() -> {
                        pageListener.getResults(query, tokens);
                });
            }
        }

        @JavascriptInterface
        public void share(String type, String data) {
            // Any Throwable is logged here, so a sharing failure never returns to the page's call.
            try {
                ShareHelper.shareWith(activity, service, data);
            } catch (Throwable e) {
                Logger.error(e);
            }
        }

    }

    /**
     * putOpt skips null values, so absent fields are left out of the JSON. Language and
     * smartVersion are sent only when the article list is loaded, and isRadioAvailable is sent as
     * 1 or 0.
     */
    public void initIssue(ArticleActionsConfig config) {
        if (issue != null) {
            try {
                JSONObject issueJson = new JSONObject();
                issueJson.putOpt("id", issue.getIssueId());
                issueJson.putOpt("mid", issue.getPublishTimestamp());
                issueJson.putOpt("isRadioAvailable", issue.isRadioSupported() ? 1 : 0);
                if (issue.articles != null) {
                    issueJson.putOpt("language", issue.getMetadata().language);
                    issueJson.putOpt("smartVersion", issue.getMetadata().getVersion());
                }
                issueJson.putOpt("title", issue.getTitle());
                runJavaScript(String.format("TextViewAPI.InitIssue(%s)", issueJson.toString()));
            } catch (JSONException e) {
                Logger.error(e);
            }
            // The config's string form is run as a script, so it has to render as a complete
            // script call.
            runJavaScript(config.toString());
        } else {
            // Without an issue the page gets an empty actions config.
            runJavaScript("TextViewAPI.ActionsConfig({})");
        }
    }

    @Override
    public void dismiss2() {
        disposables.dispose();
        try {
            webView.removeJavascriptInterface("jwindow");
        } catch (Throwable e) {
            Logger.error(e);
        }
        try {
            webView.loadUrl("about:blank");
        } catch (Throwable e) {
            Logger.error(e);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // super.dismiss runs every time, while the page and listener are told only once until the
        // next show.
        super.dismiss();
        if (!dismissed) {
            dismissed = true;
            runJavaScript("TextViewAPI.HideAllDialogs()");
            if (pageListener != null){
                pageListener.onPopupDismissed();
            }
        }
    }

    @Override
    public ArticleActionsConfig getConfig() {
        return actionsConfig;
    }

    @Override
    public void setListener(ArticleActionsListener listener) {
        pageListener = listener;
    }

    public void dismissProgress() {
        // Dismissing on a finishing activity can throw, so it is skipped then.
        if (progressDialog != null && !activity.isFinishing()) {
            progressDialog.dismiss();
            // Clearing the field lets the next showProgress create a fresh dialog.
            progressDialog = null;
        }
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.dlg_processing));
            progressDialog.show();
            // Cancelling the progress dialog, e.g. with Back, dismisses the popup as well.
            progressDialog.setOnCancelListener(dialog -> dismiss());
        }
    }

    @Override
    public void openArticle(Article article, IssueClip clip, int x, int y, int t) {
        // t is passed through as the view-mode argument, and updateState is false.
        showContextMenu(article, clip, false, x, y, t);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The auth handler sees every result first, whatever the request code.
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
        FileChooserClient chrome = chromeClient;
        if (chrome != null) {
            // Results for request code 1985 go to the WebView's pending file chooser callback,
            // which is cleared once answered so it is used only once.
            if (requestCode == 1985) {
                if (resultCode == Activity.RESULT_OK){
                    if (data != null) {
                        ValueCallback<Uri[]> filePathCallback = chrome.filePathCallback;
                        if (filePathCallback != null){
                            try{
                                // parseResult turns the returned intent into the URI array that
                                // the WebView expects.
                                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                                filePathCallback.onReceiveValue(results);
                            }
                            catch(Exception e) {
                                Logger.error(e);
                            } finally{
                                chrome.filePathCallback = null;
                            }
                        }
                    }
                } else{
                    // Any result other than OK answers null, which the WebView treats as a
                    // cancelled chooser.
                    ValueCallback<Uri[]> filePathCallback = chrome.filePathCallback;
                    if (filePathCallback != null){
                        filePathCallback.onReceiveValue(null);
                        chrome.filePathCallback = null;
                    }
                }
            }
        }
        // A cancelled result for request code 2008 tells the page that authentication was
        // cancelled.
        if (requestCode == 2008 && resultCode == Activity.RESULT_CANCELED) {
            runJavaScript("TextViewAPI.authCancelled()");
        }
    }

    /**
     * Follows the same wait-and-show pattern as showMessage, and keeps the parsed query in
     * advSearch.
     */
    public void showAdvancedSearch(final String options) {
        if (!pageReady) {
            showProgress();
            BundleUtils.getMainHandler().postDelayed(
                    () -> showAdvancedSearch(options)
            , 250);
        } else {
            if (!isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }
            setOnlineState(false);
            advSearch = new AdvancedSearchQuery(options);
            // Sent with a 500 ms delay, after the online state call made just before.
            runJavaScriptDelayed("TextViewAPI.ShowAdvSearchDialog(" + advSearch.toString() + ")");
        }
    }

    @Override
    public void hide() {
    }

    public void runJavaScriptDelayed(final String script) {
        // Skipped while the activity is finishing, and checked again when the delayed script runs.
        if (activity.isFinishing()) {
            return;
        }
        BundleUtils.getMainHandler().postDelayed(() -> runJavaScript(script), 500);
    }

    public void runJavaScript(final String script) {
        // Every script is dropped once the activity is finishing, which also covers posts and
        // background results that arrive late.
        if (activity.isFinishing()) {
            return;
        }
        // the online state carries the auth ticket, which is kept out of the log
        String loggedScript = script.startsWith("TextViewAPI.SetOnlineState(") ? "TextViewAPI.SetOnlineState(...)" : script;
        String runJavaScriptLog = "runJavaScript:" + loggedScript;
        String simpleName = ArticlePopupDialog.class.getSimpleName();
        Logger.Tree tree = Logger.tree;
        tree.tag(simpleName);
        tree.log(runJavaScriptLog);
        // evaluateJavascript must run on the main thread, so callers on the bridge or worker
        // threads are safe to use this; the script's result is discarded.
        BundleUtils.getMainHandler().post(() -> webView.evaluateJavascript(script, null));
    }

    @Override
    public void updateState(int x, int y, int viewMode, boolean isZoomed, boolean isSelectionExist, boolean editMode) {
        // Only the position, zoom flag and view mode are used; with no article the page gets null.
        showContextMenu(null, null, isZoomed, x, y, viewMode);
    }

    public void showContextMenu(Article article,  IssueClip clip, boolean updateState, int x, int y, int t) {
        if (!pageReady) {
            showProgress();
            BundleUtils.getMainHandler().postDelayed(() -> showContextMenu(article, clip, updateState, x, y, t), 250);
        } else {
            // After the first show, pendingShow is false, so a dismissed popup is not shown again
            // from here.
            if (pendingShow && !isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }
            setOnlineState(false);
            // Positions go from pixels to density-independent units and are truncated, e.g. x=300
            // at density 2.0 gives 150.
            runJavaScript(
                    String.format("TextViewAPI.ShowContextMenu(%s ,{ x:%s, y:%s }, %s)",
                            article != null ? ArticleJson.toJson(article) : "null",
                            ((int) (x * 1.0F / AppUtils.density)),
                            ((int) (y * 1.0F / AppUtils.density)),
                            t));
            if (article != null){
                // The 'listen' menu item is enabled (1) only for indexed articles.
                runJavaScript(String.format("TextViewAPI.enableContextMenuItem('listen', %s)", article.isIndexed ? 1 : 0));
            }
            // Recorded only on the ready path, so a call still waiting does not replace the
            // article yet.
            contextMenuArticle = article;
        }
    }


    @Override
    public void shareArticle(final Article article, final String commentId) {
        if (!pageReady) {
            showProgress();
            BundleUtils.getMainHandler().postDelayed(
                    () -> shareArticle(article, commentId)
            , 250);
        } else {
            // The same first-show rule as showContextMenu applies here.
            if (pendingShow && !isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }
            setOnlineState(false);
            // The comment input opens 500 ms later, after the online state call made just before.
            runJavaScriptDelayed(String.format("TextViewAPI.ShowCommentInput(%s)", ArticleJson.toJson(article)));
        }
    }

    public void setOnlineState(final boolean restart) {
        // When connected and not in offline mode, the ticket and feed are fetched on a
        // TaskExecutor worker; otherwise offline is pushed at once and the page counts as ready.
        if (NetworkUtils.isConnected() && !PressReaderApp.getInstance().getAppConfiguration().appMode.offlineMode) {
            TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
                @Override
                public void run() {
                    // If the activity is already finishing when the task runs, nothing is sent and
                    // pageReady stays unchanged.
                    if (!activity.isFinishing()) {
                        try {
                            String ticket = AuthService.getAuthTicket(restart, service);
                            JsonElement preloadedFeed = PreloadApi.getPreloadedFeed(restart, service);
                            // An empty or null ticket means offline. Otherwise the page gets the
                            // service URL and ticket, plus the preloaded feed when there is one.
                            if (!TextUtils.isEmpty(ticket)) {
                                JSONObject onlineJson = new JSONObject();
                                try {
                                    onlineJson.putOpt("state", "online");
                                    onlineJson.putOpt("localserver", service.url);
                                    onlineJson.putOpt("ticket", ticket);
                                    if (preloadedFeed != null) {
                                        onlineJson.putOpt("preload", preloadedFeed);
                                    }
                                    runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", onlineJson.toString()));
                                } catch (JSONException e) {
                                    Logger.error(e);
                                }
                            } else {
                                runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                            }
                        } catch (Throwable ex) {
                            Logger.error(ex);
                            runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        } finally {
                            // Set in finally, so the waiting host requests go ahead whether the
                            // page ended up online or offline.
                            pageReady = true;
                        }
                    }
                }
            });
        } else {
            runJavaScript("TextViewAPI.SetOnlineState({state:'offline'})");
            pageReady = true;
        }
    }


    @Override
    public void show() {
        super.show();
        // Clearing dismissed lets the next dismiss notify the page and listener again.
        pendingShow = false;
        dismissed = false;
    }

    @Override
    public void showAt(View relativeTo) {
    }

    @Override
    public void refresh() {
        // Re-sends the issue data and actions config to the already loaded page.
        initIssue(actionsConfig);
    }

    @Override
    public void applyOptions(Article article, Comment comment) {
        // The comment's key is passed on as the comment id.
        shareArticle(article, comment.commentKey);
    }
}
