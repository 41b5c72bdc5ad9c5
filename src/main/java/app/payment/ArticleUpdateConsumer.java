/*
 * A Consumer holding a kind and a flag. Kind 0 takes PaymentData for a PaymentViewModel: it stores
 * the flag as canStartBuying, stops loading and publishes the data. It then either logs and posts
 * a failure when nothing can be offered, or settles the content type, requests a cover thumbnail
 * and routes by payment status when buying may start. Last, it computes purchase availability.
 * Every other kind takes a fresh Article for an ArticleDetailsView, copies its fields into the
 * shown article, rebinds the view, and uses the flag to force the image strip to reload.
 */
package app.payment;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.connection.Resource;
import app.di3.PressReaderApp;
import app.issue2.Article;
import app.premium.SubscriptionProduct;
import app.reading.article.VoteBlock;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Collection;

import jp.Intrinsics;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Consumer carrying a flag: kind 0 applies loaded payment data, otherwise applies an updated article.
 */
public final class ArticleUpdateConsumer implements Consumer {
    /**
     * In kind 0 it becomes viewModel.canStartBuying; in the other kinds it forces the image strip
     * to be reset even when it already has children.
     */
    public final boolean $canStartBuying;
    public final int kind;
    public final Object target;

    /**
     * Takes the target, then the flag, then the kind.
     */
    public ArticleUpdateConsumer(Object object, boolean bl, int n) {
        this.kind = n;
        this.target = object;
        this.$canStartBuying = bl;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            default: {
                ArticleDetailsView view = (ArticleDetailsView) this.target;
                Article update = (Article) object;
                view.loadRequested = false;
                // Fields are copied into the existing article object rather than replacing it, so
                // any code holding view.article sees the update.
                Article article = view.article;
                // Reading progress restarts at zero because the content has been replaced.
                article.readingProgress = 0.0F;
                article.leadBlock = update.leadBlock;
                article.subtitle = update.subtitle;
                article.headlineBlock = update.headlineBlock;
                article.summaryBlock = update.summaryBlock;
                article.textBlocks = update.textBlocks;
                article.images = update.images;
                article.authors = update.authors;
                article.fallbackPublication = update.fallbackPublication;
                article.language = update.language;
                article.commentCount = update.commentCount;
                article.sectionNumber = update.sectionNumber;
                article.positionIndex = update.positionIndex;
                article.pageNumber = update.pageNumber;
                article.publishDate = update.publishDate;
                article.languageCode = update.languageCode;
                article.translatedLanguage = update.translatedLanguage;
                article.translated = update.translated;
                // originalUrl and shareUrl keep their old value when the update has them null or
                // empty; the other fields are overwritten even with null.
                if (!TextUtils.isEmpty(update.originalUrl)) {
                    article.originalUrl = update.originalUrl;
                }
                if (!TextUtils.isEmpty(update.shareUrl)) {
                    article.shareUrl = update.shareUrl;
                }
                article.relatedArticles = update.relatedArticles;
                // Rebinding reuses the view's current service, document id, selected image, mode
                // and translation language.
                view.bindArticle(view.article, view.service, view.documentId, view.selectedImage, view.mode, view.translatedLanguage);
                view.updateHeaderImage(view.getImageMaxWidth());
                view.bindArticleHeader();
                view.updateComments();
                VoteBlock voteBlock = view.voteController;
                // Vote views are refreshed only when a vote controller exists.
                if (voteBlock != null) {
                    voteBlock.updateVoteViews();
                }
                // Images are set when the strip is empty or the flag is set; a strip already
                // showing 3 images with the flag false is left as it is.
                if (view.articleImages.getChildCount() == 0 || this.$canStartBuying) {
                    view.articleImages.setImages(view.imageList, view.selectedImage, view.imageSource, view.getImageMaxWidth());
                }
                // Listeners are notified only after every field is copied and the views are
                // rebound.
                view.articleChanges.notifyChanged(view.article);
                view.updateActionButtons();
                return;
            }
            case 0: {
                PaymentViewModel viewModel = (PaymentViewModel) this.target;
                PaymentData data = (PaymentData) object;
                // Stored first, because the routing below reads viewModel.canStartBuying.
                viewModel.canStartBuying = this.$canStartBuying;
                viewModel.loadingLiveData.setValue(Boolean.FALSE);
                MutableLiveData paymentDataLiveData = viewModel.issueResponseLiveData;
                // Published before the plan checks; LiveData.setValue updates the value at once,
                // so the getValue further down returns this same data.
                paymentDataLiveData.setValue(new Resource.Success<>(data, false));
                // A preselection exists when either bundleInfo or arguments is non-null.
                boolean hasPreselection = viewModel.bundleInfo != null || viewModel.arguments != null;
                // No plans, nothing preselected and a subscription expected means nothing can be
                // offered; a failure goes out only when showConfirmationFlag is set.
                if (data.productPlans.isEmpty() && !hasPreselection && viewModel.isSubscriptionExpected()) {
                    if (viewModel.showConfirmationFlag) {
                        Timber.Forest forest = Timber.Forest;
                        forest.tag("PaymentViewModel");
                        forest.e("Cannot get subscription plan");
                        viewModel.postAction(new PaymentAction.Failure(0));
                    }
                } else {
                    PaymentStage contentType = viewModel.contentType;
                    // contentType must already be set here; a null value stops the method with an
                    // exception.
                    if (contentType == null) {
                        Intrinsics.n("expectedContentType");
                        throw null;
                    }
                    Resource<PaymentData> resource = viewModel.issueResponseLiveData.getValue();
                    PaymentData current;
                    Collection plans;
                    boolean hasPlans;
                    // Reads back the data just published, so hasPlans ends up equal to a non-empty
                    // data.productPlans.
                    if (resource != null && (current = resource.getData()) != null && (plans = current.productPlans) != null) {
                        hasPlans = !plans.isEmpty();
                    } else {
                        hasPlans = false;
                    }
                    // Without plans only a single issue can be offered
                    if (!hasPlans) {
                        contentType = PaymentStage.SingleIssue;
                    }
                    viewModel.contentType = contentType;
                    viewModel.contentTypeLiveData.setValue(contentType);
                    // A cover is requested only for a single issue with a cid and no cover yet, so
                    // once BitmapTarget stores a bitmap later loads skip the request.
                    if (viewModel.contentTypeLiveData.getValue() == PaymentStage.SingleIssue
                            && viewModel.getIssuesResponse().getCid() != null
                            && viewModel.coverLiveData.getValue() == null) {
                        NewspaperInfo info = NewspaperInfo.create(viewModel.getIssuesResponse().getCid(), viewModel.getIssuesResponse().getDate());
                        GlideRequestLambda coverRequest = new GlideRequestLambda(info, viewModel);
                        // The posted action carries the loader, and the receiver supplies the
                        // activity and width.
                        viewModel.postAction(new PaymentAction.GetThumbnailMetrics(coverRequest));
                    }
                    if (viewModel.canStartBuying) {
                        // Status 2 opens subscriptions when the first offer is owned and otherwise
                        // opens confirmation without a response; 3 or 4 opens confirmation with
                        // the issues response; 6 or 7 shows the issue screen; any other value
                        // posts nothing.
                        int mode = viewModel.paymentStatus;
                        if (mode == 2) {
                            SubscriptionProduct product = viewModel.getFirstOffer();
                            if (product != null && product.isOwned()) {
                                viewModel.postAction(PaymentAction.OpenSubscriptions.INSTANCE);
                            } else {
                                Service service = viewModel.getIssuesResponse().service;
                                viewModel.postAction(new PaymentAction.OpenPaymentConfirmation(null, null, null, service, null));
                            }
                        } else if (mode == 3 || mode == 4) {
                            Service service = viewModel.getIssuesResponse().service;
                            GetIssuesResponse response = viewModel.getIssuesResponse();
                            viewModel.postAction(new PaymentAction.OpenPaymentConfirmation(null, null, null, service, response));
                        } else if (mode == 6 || mode == 7) {
                            viewModel.showIssueScreen();
                        }
                    }
                }
                // Availability is computed after both branches, including the branch that posted a
                // failure.
                MutableLiveData<Boolean> purchaseAvailable = viewModel.canPurchaseLiveData;
                PaymentStage contentType = viewModel.contentType;
                if (contentType == null) {
                    Intrinsics.n("expectedContentType");
                    throw null;
                }
                boolean available = false;
                // PaymentOptions always yields false; otherwise an expected subscription needs
                // subscription plans, and anything else needs both in-app products and plans, so 2
                // in-app products with 0 plans gives false.
                if (contentType != PaymentStage.PaymentOptions) {
                    boolean canPurchase;
                    if (viewModel.isSubscriptionExpected()) {
                        canPurchase = viewModel.hasSubscriptionPlans();
                    } else {
                        GetIssuesResponse response = data.getIssuesResponse;
                        Collection issues;
                        boolean hasIssues = response != null && (issues = response.iapProducts) != null && !issues.isEmpty();
                        canPurchase = hasIssues && !data.productPlans.isEmpty();
                    }
                    if (canPurchase) {
                        available = true;
                    }
                }
                purchaseAvailable.setValue(available);
                return;
            }
        }
    }
}
