/*
 * Holds the inputs a payment screen is built from and derives productPlans from them once, in the
 * constructor. If premium info names a product id, matching in-app products are moved out of the
 * issues response and turned into IapSubscription entries from their billing pricing phases.
 * Otherwise, if the response is flagged, only flagged plans become products. Otherwise plans
 * priced at zero are dropped, with a fallback to the first plan when nothing remains. Equality,
 * hash and text form cover the four constructor inputs, not productPlans.
 */
package app.payment;

import android.util.SparseArray;

import app.quasalio.QuasaLio;
import app.premium.HalfYearPeriod;
import app.premium.IapSubscription;
import app.premium.MonthPeriod;
import app.premium.PremiumProductInfo;
import app.premium.QuarterPeriod;
import app.premium.SubscriptionProduct;
import app.premium.WeekPeriod;
import app.premium.YearPeriod;
import com.android.billingclient.api.ProductDetails;
import registration.RegistrationField;
import app.dates.DateFormats;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import timber.log.Timber;

public final class PaymentData {
    public final GetIssuesResponse getIssuesResponse;
    public final PremiumProductInfo premiumInfo;
    public final List<SubscriptionProduct> productPlans;
    public final List<Subscription> subscriptionPlans;
    public final SparseArray<RegistrationField> userData;

    /**
     * issuesResponse must not be null: whichever branch runs dereferences it, for its products or
     * for its flagged check.
     */
    public PaymentData(List<? extends Subscription> plans, SparseArray<RegistrationField> fields, GetIssuesResponse issuesResponse, PremiumProductInfo premiumProductInfo) {
        List result;
        List tiers;
        Intrinsics.f(plans, "subscriptionPlans");
        Intrinsics.f(fields, "userData");
        this.subscriptionPlans = (List<Subscription>) plans;
        this.userData = fields;
        this.getIssuesResponse = issuesResponse;
        this.premiumInfo = premiumProductInfo;
        // The premium branch runs only when premium info exists and its premiumProductId is
        // non-null.
        if ((premiumProductInfo != null ? premiumProductInfo.premiumProductId : null) != null) {
            Iterable iapProducts = issuesResponse.iapProducts;
            Intrinsics.e(iapProducts, "getIssuesResponse\n                .iapProducts");
            // Matches are first copied into their own list, so removing them from the response
            // below does not disturb the iteration.
            ArrayList<IapProduct> premiumProducts = new ArrayList<>();
            for (Object next : iapProducts) {
                if (Intrinsics.a(((IapProduct) next).productId, premiumProductInfo.premiumProductId)) {
                    premiumProducts.add((IapProduct) next);
                }
            }
            ArrayList iapSubscriptions = new ArrayList(CollectionsKt.collectionSizeOrDefault(premiumProducts, 10));
            for (IapProduct iapProduct : premiumProducts) {
                // These removals change the shared response object itself, so anything else
                // holding it no longer sees the premium products. getProductIds must return an
                // ArrayList for the cast to hold.
                this.getIssuesResponse.iapProducts.remove(iapProduct);
                ((ArrayList) this.getIssuesResponse.getProductIds()).remove(iapProduct.productId);
                boolean isTrialEligible = premiumProductInfo.isTrialEligible;
                List<ProductDetails.SubscriptionOfferDetails> priceOptions = iapProduct.pricing.getSubscriptionOfferDetails();
                ProductDetails.SubscriptionOfferDetails priceOption;
                ProductDetails.PricingPhases tierList;
                // Only the first subscription offer's pricing phases are read. A missing offer
                // list, offer or phase set leaves tiers empty.
                if (priceOptions != null && (priceOption = priceOptions.get(0)) != null && (tierList = priceOption.getPricingPhases()) != null) {
                    tiers = tierList.getPricingPhaseList();
                } else {
                    tiers = null;
                }
                if (tiers == null) {
                    tiers = EmptyList.INSTANCE;
                }
                boolean freeFirstTier;
                // A first phase priced at zero micros or less marks a free first tier. Example:
                // phases P1W at 0 micros, then P1M at 4990000, give a free first tier and a
                // monthly period.
                if ((!tiers.isEmpty()) && ((ProductDetails.PricingPhase) tiers.get(0)).getPriceAmountMicros() <= 0) {
                    freeFirstTier = true;
                } else {
                    freeFirstTier = false;
                }
                boolean trial = false;
                String sku = iapProduct.productId;
                String name = iapProduct.title;
                // The price and currency code are joined with a space, so 4.99 and CAD become
                // "4.99 CAD".
                String priceText = iapProduct.price + " " + iapProduct.currencyCode;
                double price = iapProduct.price;
                String currency = iapProduct.currencyCode;
                // CollectionsKt.last throws on an empty list, so a product with no pricing phases
                // fails here.
                String lastPeriod = ((ProductDetails.PricingPhase) CollectionsKt.last(tiers)).getBillingPeriod();
                Intrinsics.e(lastPeriod, "phases.last().billingPeriod");
                // the billing period of the last tier sets the subscription period, monthly when unknown
                QuasaLio period;
                switch (lastPeriod) {
                    case "P1M":
                        period = MonthPeriod.INSTANCE;
                        break;
                    case "P1W":
                        period = WeekPeriod.INSTANCE;
                        break;
                    case "P1Y":
                        period = YearPeriod.INSTANCE;
                        break;
                    case "P3M":
                        period = QuarterPeriod.INSTANCE;
                        break;
                    case "P6M":
                        period = HalfYearPeriod.INSTANCE;
                        break;
                    default:
                        period = MonthPeriod.INSTANCE;
                        break;
                }
                // A trial needs both premium info's isTrialEligible and a free first tier.
                if (isTrialEligible && freeFirstTier) {
                    trial = true;
                }
                String firstPeriod = ((ProductDetails.PricingPhase) CollectionsKt.first(tiers)).getBillingPeriod();
                Intrinsics.e(firstPeriod, "phases.first().billingPeriod");
                int firstPeriodLength;
                // Any failure while reading the first phase's period is logged through Timber, and
                // the length becomes 0.
                try {
                    firstPeriodLength = xs.a_2.J2(firstPeriod);
                } catch (Throwable e) {
                    Timber.Forest.e(e);
                    firstPeriodLength = 0;
                }
                Intrinsics.e(sku, "sku");
                Intrinsics.e(name, "name");
                Intrinsics.e(currency, "currency");
                iapSubscriptions.add(new IapSubscription(sku, name, priceText, price, currency, period, firstPeriodLength, trial, iapProduct));
            }
            result = iapSubscriptions;
        } else if (this.getIssuesResponse.flagged) {
            ArrayList<Subscription> flaggedPlans = new ArrayList<>();
            Iterator<? extends Subscription> iterator = plans.iterator();
            while (iterator.hasNext()) {
                Subscription next = iterator.next();
                if (next.flagged) {
                    flaggedPlans.add(next);
                }
            }
            ArrayList products = new ArrayList(CollectionsKt.collectionSizeOrDefault(flaggedPlans, 10));
            for (Subscription subscription : flaggedPlans) {
                SubscriptionProduct.Companion companion = SubscriptionProduct.Companion;
                products.add(companion.createFromSubscription(subscription));
            }
            result = products;
        } else {
            ArrayList paidPlans = new ArrayList();
            Iterator<? extends Subscription> iterator = plans.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // plans whose price reads as zero are left out
                if (!(DateFormats.parseDouble(((Subscription) next).price.replaceAll("[^\\d.]+", ""), -1.0d) == 0.0d)) {
                    paidPlans.add(next);
                }
            }
            ArrayList products = new ArrayList(CollectionsKt.collectionSizeOrDefault(paidPlans, 10));
            Iterator planIterator = paidPlans.iterator();
            while (planIterator.hasNext()) {
                Subscription subscription = (Subscription) planIterator.next();
                SubscriptionProduct.Companion companion = SubscriptionProduct.Companion;
                products.add(companion.createFromSubscription(subscription));
            }
            result = products;
            // When every plan was dropped, the first plan of the original list is still offered.
            // So in this branch, a non-empty input never gives an empty productPlans.
            if (result.isEmpty()) {
                result = !this.subscriptionPlans.isEmpty() ? CollectionsKt.listOf(SubscriptionProduct.Companion.createFromSubscription(this.subscriptionPlans.get(0))) : EmptyList.INSTANCE;
            }
        }
        this.productPlans = result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = android.support.v4.media.b_2.f("PaymentData(subscriptionPlans=");
        sb.append(this.subscriptionPlans);
        sb.append(", userData=");
        sb.append(this.userData);
        sb.append(", getIssuesResponse=");
        sb.append(this.getIssuesResponse);
        sb.append(", premiumInfo=");
        sb.append(this.premiumInfo);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentData)) {
            return false;
        }
        PaymentData paymentData = (PaymentData) obj;
        if (!Intrinsics.a(this.subscriptionPlans, paymentData.subscriptionPlans)) {
            return false;
        }
        if (!Intrinsics.a(this.userData, paymentData.userData)) {
            return false;
        }
        if (!Intrinsics.a(this.getIssuesResponse, paymentData.getIssuesResponse)) {
            return false;
        }
        if (!Intrinsics.a(this.premiumInfo, paymentData.premiumInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes ((plans × 31 + userData) × 31 + response) × 31 + premiumInfo. A null
        // premiumInfo adds 0, but the response must be non-null.
        int hash = (this.getIssuesResponse.hashCode() + ((this.userData.hashCode() + (this.subscriptionPlans.hashCode() * 31)) * 31)) * 31;
        PremiumProductInfo premiumProductInfo = this.premiumInfo;
        return hash + (premiumProductInfo == null ? 0 : premiumProductInfo.hashCode());
    }
}
