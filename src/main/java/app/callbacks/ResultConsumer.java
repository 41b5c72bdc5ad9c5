/*
 * Handles the results of several asynchronous loads with one branch per kind; target is the screen
 * or view model the result belongs to, and flag is an extra switch that each branch reads. Kinds 0
 * and 2 finish opening a newspaper issue or a document once its content is ready: they pick single
 * or two-page layout, report missing files or hide the progress view, wire the page sliders and
 * schedule the hiding of the controls. Kind 1 turns a trial check into an eligibility error dialog
 * or a confirmation dialog. Every other kind reports a payment load error through the view model's
 * LiveData.
 */
package app.callbacks;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.account.ClickListener;
import bus.EventBus;
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import app.connection.NetworkUtils;
import app.connection.Resource;
import app.dialog.CancelHandler;
import app.dialog.DialogClickHandler;
import app.dialog.DismissClickHandler;
import app.dialog.DismissHandler;
import app.dialog.OwnerDismissHandler;
import app.dialog.ServicePresenter;
import app.document.DocumentItem;
import app.download2.Issue;
import app.event.NoOpEvent;
import app.issue2.Article;
import app.issue2.IssueContents;
import app.issue2.IssuePage;
import app.issue2.PageRect;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import app.payment.DeferredToggleAction;
import app.payment.PaymentAction;
import app.payment.PaymentData;
import app.payment.PaymentViewModel;
import app.di3.PressReaderApp;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import tuples.Quadruple;
import util.BundleUtils;
import androidx.lifecycle.MutableLiveData;

public final class ResultConsumer implements Consumer {
    /**
     * Selects the branch in accept: 0 newspaper, 1 trial, 2 document, anything else payment error.
     */
    public final int kind;
    public final Object target;
    /**
     * In kinds 0 and 2 a true flag forces a redraw of the render view, and kind 0 also passes it
     * to initSmartFlow. In kind 1 a true flag suppresses the confirmation dialog. In the payment
     * branch it is carried into the DeferredToggleAction.
     */
    public final boolean flag;

    @Override
    public void accept(Object o) {
        // Only kind 1 uses this; it ends up as the first subscription with a promo campaign, or it
        // stays null.
        Subscription subscription = null;
        switch (this.kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) this.target;
                boolean z = this.flag;
                // A finishing activity gets none of this work, so a late result does not touch a
                // closing screen.
                if (!newspaperView.isFinishing()) {
                    // Pages 2 and 3 are read as a facing pair, so this check needs at least four
                    // pages. It is skipped when there is no current issue, no article index or
                    // either page is missing.
                    if (newspaperView.currentIssue != null && newspaperView.currentIssue.getFileSize() > 2 && newspaperView.currentIssue.articles != null
                            && newspaperView.currentIssue.articles.getPage(2) != null && newspaperView.currentIssue.articles.getPage(3) != null) {
                        // Spread mode when two facing pages fit the short side of the view
                        int height = newspaperView.renderView.getHeight() > newspaperView.renderView.getWidth() ? newspaperView.renderView.getHeight() : newspaperView.renderView.getWidth();
                        // The short side, scaled by page 2's height, gives the width that pages 2
                        // and 3 would take side by side; the (int) cast truncates before the value
                        // is compared with 70% of the long side. A 1200×1920 view with pages 1000
                        // high and 700 wide gives 1200/1000×1400 = 1680 > 1344, so spread mode is
                        // on; pages 500 wide give 1200 < 1344, so it is off. Only page 2's height
                        // is used.
                        newspaperView.isSpreadMode = (int) ((newspaperView.renderView.getHeight() < newspaperView.renderView.getWidth() ? newspaperView.renderView.getHeight() : newspaperView.renderView.getWidth())
                                * 1.0f / newspaperView.currentIssue.articles.getPage(2).bounds.height * (newspaperView.currentIssue.articles.getPage(2).bounds.width + newspaperView.currentIssue.articles.getPage(3).bounds.width)) > height * 0.7;
                    }
                    Issue issue3 = newspaperView.currentIssue;
                    // A missing issue or an empty file shows the error and the rest of the setup
                    // is skipped.
                    if (issue3 == null || issue3.getFileSize() <= 0) {
                        newspaperView.showMissingFilesError();
                    } else {
                        newspaperView.loadArticleList();
                        // firstLayout is read and cleared together, so the orientation update
                        // below runs only on the first load.
                        boolean z2 = newspaperView.firstLayout;
                        newspaperView.firstLayout = false;
                        newspaperView.progressView.setVisibility(8);
                        BaseBundle extras = newspaperView.getIntent().getExtras();
                        if (extras != null) {
                            // An explicit page_number extra wins; the found article's page index
                            // is used only when that extra is absent. A matching article_id is
                            // then opened through openArticleDelayed, and an unknown id leaves the
                            // page as it is.
                            boolean containsKey = extras.containsKey("page_number");
                            if (containsKey) {
                                newspaperView.currentPageNumber = extras.getInt("page_number");
                            }
                            if (extras.containsKey("article_id")) {
                                Article findArticle = newspaperView.currentIssue.articles.findArticle(extras.getString("article_id"));
                                if (findArticle != null) {
                                    if (!containsKey) {
                                        newspaperView.currentPageNumber = findArticle.fallbackPublication.pageIndex;
                                    }
                                    newspaperView.openArticleDelayed(findArticle, false);
                                }
                            }
                        }
                        if (z2) {
                            newspaperView.updateLayoutForOrientation();
                        }
                        // Without legacy articles the action menu is disabled and only smart flow
                        // is set up; no article store load is started.
                        IssueContents issue22 = newspaperView.currentIssue.articles;
                        if (issue22 == null || !issue22.hasArticlesLegacy()) {
                            newspaperView.actionMenuController.getConfig().enabled = false;
                            newspaperView.actionMenuController.refresh();
                            newspaperView.initSmartFlow(z);
                        } else {
                            // When the repository holds its own copy of this issue, that copy gets
                            // the loaded article index, so both objects share it.
                            Issue e = newspaperView.issueRepository.findByIssueId(newspaperView.currentIssue.getIssueId());
                            if (e != null) {
                                e.articles = newspaperView.currentIssue.articles;
                            }
                            newspaperView.initSmartFlow(z);
                            newspaperView.actionMenuController.getConfig().enabled = true;
                            newspaperView.actionMenuController.refresh();
                        }
                        // Sliders are set up only when the full slider exists, and the compact one
                        // is optional; both get the same PageSliderListener instance for this
                        // view.
                        if (newspaperView.pageSlider != null) {
                            PageSliderView pageSliderView = newspaperView.pageSliderCompact;
                            if (pageSliderView != null) {
                                pageSliderView.setIssue(newspaperView.currentIssue);
                                newspaperView.pageSliderCompact.setSliderVisible(true);
                            }
                            newspaperView.pageSlider.setIssue(newspaperView.currentIssue);
                            PageSliderListener pageSliderListener = new PageSliderListener(newspaperView);
                            // An article id held on the view is opened at once, before the slider
                            // listeners are attached.
                            if (!TextUtils.isEmpty(newspaperView.articleIdToOpen)) {
                                Article findArticle2 = newspaperView.currentIssue.articles.findArticle(newspaperView.articleIdToOpen);
                                if (findArticle2 != null) {
                                    newspaperView.openArticle(findArticle2);
                                }
                            }
                            newspaperView.pageSlider.listener = pageSliderListener;
                            PageSliderView pageSliderView2 = newspaperView.pageSliderCompact;
                            if (pageSliderView2 != null) {
                                pageSliderView2.listener = pageSliderListener;
                            }
                        }
                        if (!newspaperView.isFinishing()) {
                            newspaperView.tooltip.show(0L);
                            BundleUtils.getMainHandler().removeCallbacks(newspaperView.hideControlsRunnable);
                            // Cancel any pending hide first, then hide the controls after 2 s; the
                            // tooltip is reset and re-armed at 4 s.
                            BundleUtils.getMainHandler().postDelayed(newspaperView.hideControlsRunnable, 2000L);
                            newspaperView.tooltip.show(4000L);
                            // postInvalidate requests the redraw without having to be on the UI
                            // thread.
                            if (z) {
                                newspaperView.renderView.postInvalidate();
                            }
                            newspaperView.updateToolbars();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ServicePresenter servicePresenter = (ServicePresenter) this.target;
                boolean z3 = this.flag;
                // The second to fourth values of the Quadruple are the eligibility response, the
                // subscription list and a Boolean that picks the error dialog variant.
                Quadruple quadruple = (Quadruple) o;
                SparseArray sparseArray = (SparseArray) quadruple.first;
                TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) quadruple.second;
                List list = (List) quadruple.third;
                // Takes the first subscription that carries a promo campaign; when several do,
                // list order decides which one.
                for (Subscription subscription1 : (List<Subscription>) list) {
                    if (subscription1.promoCampaign != null) {
                        subscription = subscription1;
                        break;
                    }
                }
                // With no promo subscription or an ineligible account, an error dialog is shown
                // whatever the flag is; only an eligible account with a promo subscription can
                // reach the confirmation.
                if (subscription == null || !trialEligibilityResponse.eligible) {
                    Boolean bool = (Boolean) quadruple.fourth;
                    if (subscription == null) {
                        Iterator it2 = list.iterator();
                        while (it2.hasNext() && !((Subscription) it2.next()).isPurchased) {
                        }
                    }
                    // The fourth value must be non-null because it is unboxed. True gives a
                    // single-button dialog whose button runs ActionClickListener kind 1; false
                    // gives a yes/no dialog. In both variants the dismiss listener is built around
                    // the presenter.
                    if (bool.booleanValue()) {
                        AlertDialog.Builder aVar = new AlertDialog.Builder(servicePresenter.themedContext());
                        aVar.setTitle(R.string.trial_error_eligibility_title);
                        aVar.setMessage(R.string.trial_error_eligibility_unlimited);
                        aVar.setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, new ActionClickListener(servicePresenter, 1));
                        DismissHandler dismissHandler = new DismissHandler(servicePresenter, 0);
                        aVar.setOnDismissListener(dismissHandler);
                        aVar.show();
                    } else {
                        AlertDialog.Builder aVar2 = new AlertDialog.Builder(servicePresenter.themedContext());
                        aVar2.setTitle(R.string.trial_error_eligibility_title);
                        aVar2.setMessage(R.string.trial_error_eligibility);
                        aVar2.setPositiveButton(R.string.btn_yes, new DismissClickHandler(servicePresenter, 1));
                        aVar2.setNegativeButton(R.string.btn_no, new ClickListener(servicePresenter, 1));
                        OwnerDismissHandler ownerDismissHandler = new OwnerDismissHandler(servicePresenter);
                        aVar2.setOnDismissListener(ownerDismissHandler);
                        aVar2.show();
                    }
                    EventBus.DEFAULT.post(new NoOpEvent());
                    return;
                } else if (!z3) {
                    TrialEligibilityResponse trialEligibilityResponse2 = (TrialEligibilityResponse) quadruple.second;
                    String string = servicePresenter.activity.getString(R.string.pressreader_7day_trial_2018_ConfirmationBody);
                    PromoCampaign promoCampaign = subscription.promoCampaign;
                    HashMap hashMap = new HashMap();
                    // The {price}, {duration} and {start_date} placeholders in the template are
                    // filled from the subscription and its campaign before the text is shown.
                    hashMap.put("{price}", subscription.price);
                    if (promoCampaign != null) {
                        // Calendar field 5 is DATE, so the start date is today plus duration days.
                        // It is formatted as day, short month name and four-digit year in the
                        // device locale, so a 7-day campaign shows the date one week ahead.
                        Calendar instance = Calendar.getInstance();
                        instance.add(5, promoCampaign.duration);
                        hashMap.put("{duration}", String.valueOf(promoCampaign.duration));
                        hashMap.put("{start_date}", new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(instance.getTime()));
                    } else {
                        hashMap.put("{duration}", "");
                        hashMap.put("{start_date}", "");
                    }
                    String t1 = BundleUtils.replacePlaceholders(string, hashMap);
                    AlertDialog.Builder aVar4 = new AlertDialog.Builder(servicePresenter.themedContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                    aVar4.setTitle(R.string.pressreader_7day_trial_2018_ConfirmationTitle);
                    aVar4.setMessage(t1);
                    // OK passes the chosen subscription and the eligibility response to
                    // DialogClickHandler. Cancel uses DialogButtonListener kind 1, which disposes
                    // the presenter and dismisses the dialog. Cancelling by back press or an
                    // outside touch goes to CancelHandler instead.
                    aVar4.setPositiveButton(R.string.pressreader_7day_trial_2018_ConfirmationOK, new DialogClickHandler(servicePresenter, subscription, trialEligibilityResponse2, 0));
                    aVar4.setNegativeButton(R.string.pressreader_7day_trial_2018_ConfirmationCancel, new DialogButtonListener(servicePresenter, 1));
                    CancelHandler cancelHandler = new CancelHandler(servicePresenter, 0);
                    aVar4.setOnCancelListener(cancelHandler);
                    aVar4.show();
                    return;
                } else {
                    return;
                }
            case 2:
                DocumentReaderActivity documentReaderActivity = (DocumentReaderActivity) this.target;
                boolean z5 = this.flag;
                if (!documentReaderActivity.isFinishing()) {
                    DocumentItem documentItem = documentReaderActivity.documentItem;
                    // Same two-page test as the newspaper branch, but here the result sets
                    // doublePageEnabled, and a missing render view or page skips the test.
                    if (documentItem.getFileSize() > 2) {
                        View view = documentReaderActivity.renderView;
                        if (view != null) {
                            int height2 = view.getHeight() > view.getWidth() ? view.getHeight() : view.getWidth();
                            int height3 = view.getHeight() < view.getWidth() ? view.getHeight() : view.getWidth();
                            Issue issue2 = documentReaderActivity.documentItem;
                            IssuePage page = issue2.articles.getPage(2);
                            Issue issue3 = documentReaderActivity.documentItem;
                            IssuePage page2 = issue3.articles.getPage(3);
                            if (page != null && page2 != null) {
                                PageRect bounds = page.bounds;
                                documentReaderActivity.doublePageEnabled = (int) (height3 * 1.0f / bounds.height * (bounds.width + page2.bounds.width)) > height2 * 0.7;
                            }
                        }
                    }
                    DocumentItem documentItem2 = documentReaderActivity.documentItem;
                    // An empty document shows the error and skips the rest.
                    if (documentItem2.getFileSize() <= 0) {
                        documentReaderActivity.showMissingFilesError();
                    } else {
                        // isFirstResume is consumed on the first run, so the orientation update
                        // happens only once.
                        boolean z6 = documentReaderActivity.isFirstResume;
                        documentReaderActivity.isFirstResume = false;
                        View view2 = documentReaderActivity.progressView;
                        if (view2 != null) {
                            view2.setVisibility(8);
                        }
                        if (z6) {
                            documentReaderActivity.updateLayoutForOrientation();
                        }
                        // Unlike the newspaper branch, each slider is null-checked separately and
                        // no article is opened; both sliders share one
                        // app.reader.PageSliderListener.
                        if (documentReaderActivity.pageSlider != null) {
                            PageSliderView pageSliderView3 = documentReaderActivity.pageSliderCompact;
                            if (pageSliderView3 != null) {
                                pageSliderView3.setIssue(documentReaderActivity.documentItem);
                            }
                            PageSliderView pageSliderView4 = documentReaderActivity.pageSliderCompact;
                            if (pageSliderView4 != null) {
                                pageSliderView4.setSliderVisible(true);
                            }
                            PageSliderView pageSliderView5 = documentReaderActivity.pageSlider;
                            if (pageSliderView5 != null) {
                                pageSliderView5.setIssue(documentReaderActivity.documentItem);
                            }
                            app.reader.PageSliderListener documentSliderListener = new app.reader.PageSliderListener(documentReaderActivity);
                            PageSliderView pageSliderView6 = documentReaderActivity.pageSlider;
                            if (pageSliderView6 != null) {
                                pageSliderView6.listener = documentSliderListener;
                            }
                            PageSliderView pageSliderView7 = documentReaderActivity.pageSliderCompact;
                            if (pageSliderView7 != null) {
                                pageSliderView7.listener = documentSliderListener;
                            }
                        }
                        if (!documentReaderActivity.isFinishing()) {
                            BundleUtils.getMainHandler().removeCallbacks(documentReaderActivity.hideControlsRunnable);
                            BundleUtils.getMainHandler().postDelayed(documentReaderActivity.pendingRunnable, 2000L);
                            if (z5) {
                                View view3 = documentReaderActivity.renderView;
                                if (view3 != null) {
                                    view3.postInvalidate();
                                }
                            }
                            documentReaderActivity.updateToolbars();
                        }
                    }
                }
                return;
            default:
                // Any other kind treats the input as the load failure of a PaymentViewModel.
                PaymentViewModel paymentViewModel2 = (PaymentViewModel) this.target;
                boolean z7 = this.flag;
                Throwable th = (Throwable) o;
                Logger.Forest forest = Logger.forest;
                forest.tag("PaymentViewModel");
                forest.error(th);
                // LiveData.setValue must run on the main thread, so this consumer has to be called
                // there. The response becomes an error Resource built from the throwable and the
                // view model's resources, loading is switched off, and a network error action
                // carrying a DeferredToggleAction with flag is posted.
                MutableLiveData<Resource<PaymentData>> liveData = paymentViewModel2.issueResponseLiveData;
                liveData.setValue(BundleUtils.toErrorResource(th, paymentViewModel2.resourcesManager));
                paymentViewModel2.loadingLiveData.setValue(Boolean.FALSE);
                paymentViewModel2.postAction(new PaymentAction.ShowNetworkError(new DeferredToggleAction(paymentViewModel2, z7)));
                return;
        }
    }

    /**
     * The arguments come in a different order from the fields: target, then flag, then kind.
     */
    public ResultConsumer(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }
}
