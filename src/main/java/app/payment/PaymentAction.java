/*
 * Describes the actions a payment flow can ask for, as subclasses of one abstract base. Actions
 * with no data are shared INSTANCE objects that keep identity equality. Every data-carrying action
 * except OpenIssue overrides equals and hashCode over its fields, so two actions with the same
 * contents compare equal. Some actions carry Kotlin functions typed by what they accept: a
 * Service, a Boolean, an Activity with an Integer, or nothing. OpenScreen names its target through
 * the nested PaymentScreen enum.
 */
package app.payment;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.registration.Subscription;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import jp.Intrinsics;
import kotlin.Unit;

import java.util.List;

public abstract class PaymentAction {
    /**
     * Carries no data and keeps Object's equals, so two Dismiss objects are equal only when they
     * are the same object; the shared INSTANCE is the value to reuse.
     */
    public static final class Dismiss extends PaymentAction {
        public static final PaymentAction.Dismiss INSTANCE = new PaymentAction.Dismiss();
    }

    /**
     * Wraps one issues response. Equality and hash are taken from that response alone.
     */
    public static final class DownloadAvailableNewspaper extends PaymentAction {
        public final GetIssuesResponse response;

        public DownloadAvailableNewspaper(GetIssuesResponse getIssuesResponse) {
            this.response = getIssuesResponse;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The instanceof test is on this exact class, so an OpenAvailableNewspaper holding the
            // same response is never equal to this action.
            if (!(obj instanceof DownloadAvailableNewspaper)) {
                return false;
            }
            return Intrinsics.a(this.response, ((DownloadAvailableNewspaper) obj).response);
        }

        @Override
        public final int hashCode() {
            // This dereferences response, so a null response makes hashCode throw.
            return this.response.hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = android.support.v4.media.b_2.f("DownloadAvailableNewspaper(getIssuesResponse=");
            sb.append(this.response);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Carries an int code. Equality and hash depend on that code alone, so two Finish actions
     * built with 3 are equal.
     */
    public static final class Finish extends PaymentAction {
        public final int code;

        public Finish(int code) {
            this.code = code;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Finish)) {
                return false;
            }
            return this.code == ((Finish) obj).code;
        }

        @Override
        public final int hashCode() {
            // Integer.hashCode returns the value itself, so Finish(3) hashes to 3.
            return Integer.hashCode(this.code);
        }

        @Override
        public final String toString() {
            return android.support.v4.media.a_2.g(android.support.v4.media.b_2.f("Finish(code="), this.code, ')');
        }
    }

    /**
     * The payment data could not be offered; two failures are equal when their codes match.
     */
    public static final class Failure extends PaymentAction {
        public final int code;

        public Failure(int code) {
            this.code = code;
        }

        @Override
        public final boolean equals(Object obj) {
            return this == obj || (obj instanceof Failure && this.code == ((Failure) obj).code);
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.code);
        }
    }

    /**
     * Opens the user's subscriptions; single shared instance.
     */
    public static final class OpenSubscriptions extends PaymentAction {
        public static final PaymentAction.OpenSubscriptions INSTANCE = new PaymentAction.OpenSubscriptions();
    }

    /**
     * Carries a callback that accepts an Activity and an Integer. Equality and hash are taken from
     * the callback object alone.
     */
    public static final class GetThumbnailMetrics extends PaymentAction {
        public final Function2<Activity, Integer, Unit> callback;

        public GetThumbnailMetrics(Function2<? super Activity, ? super Integer, Unit> callback) {
            // The cast narrows the wildcard type for storage. Because the wildcard is "? super",
            // calling the stored function with an Activity and an Integer stays type-correct.
            this.callback = (Function2<Activity, Integer, Unit>) callback;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof GetThumbnailMetrics)) {
                return false;
            }
            return Intrinsics.a(this.callback, ((GetThumbnailMetrics) obj).callback);
        }

        @Override
        public final int hashCode() {
            // A null callback makes hashCode throw.
            return this.callback.hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = android.support.v4.media.b_2.f("GetThumbnailMetrics(callback=");
            sb.append(this.callback);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Like Dismiss, it has no data and identity equality, so the shared INSTANCE is the value to
     * compare against.
     */
    public static final class Restart extends PaymentAction {
        public static final PaymentAction.Restart INSTANCE = new PaymentAction.Restart();
    }

    /**
     * Opens the issue of the response once it is paid for, with the screen's arguments and
     * bundle.
     */
    public static final class OpenIssue extends PaymentAction {
        /**
         * The fields are stored as given, and no equals or hashCode override exists, so two
         * OpenIssue actions are equal only when they are the same object.
         */
        public final Subscription subscription;
        public final com.evsanor.pressreader.android.core.catalog.bundles.Bundle args;
        public final NewspaperBundleInfo newspaperBundle;
        public final Service service;
        public final GetIssuesResponse issues;

        public OpenIssue(Subscription subscription, com.evsanor.pressreader.android.core.catalog.bundles.Bundle args, NewspaperBundleInfo newspaperBundle, Service service, GetIssuesResponse issues) {
            this.subscription = subscription;
            this.args = args;
            this.newspaperBundle = newspaperBundle;
            this.service = service;
            this.issues = issues;
        }
    }

    /**
     * Has the same shape as DownloadAvailableNewspaper but is a separate type. Its own instanceof
     * check keeps the two from ever comparing equal, even when they hold the same response.
     */
    public static final class OpenAvailableNewspaper extends PaymentAction {
        public final GetIssuesResponse response;

        public OpenAvailableNewspaper(GetIssuesResponse getIssuesResponse) {
            this.response = getIssuesResponse;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OpenAvailableNewspaper)) {
                return false;
            }
            return Intrinsics.a(this.response, ((OpenAvailableNewspaper) obj).response);
        }

        @Override
        public final int hashCode() {
            return this.response.hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = android.support.v4.media.b_2.f("OpenAvailableNewspaper(getIssuesResponse=");
            sb.append(this.response);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Carries everything a payment confirmation is built from. Equality compares all eight fields
     * in declaration order. hashCode folds them in the same order with a factor of 31 and treats
     * null fields as 0.
     */
    public static final class OpenPaymentConfirmation extends PaymentAction {
        public final BundleProduct bundleProduct;
        public final com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle;
        public final boolean fromTrialBanner;
        public final GetIssuesResponse issues;
        public final NewspaperBundleInfo newspaperBundle;
        public final int requestCode;
        public final Service service;
        public final Subscription subscription;

        /**
         * This is the only constructor. It fixes bundleProduct to null, fromTrialBanner to false
         * and requestCode to 2000, so instances can differ only in the five values passed in.
         */
        public OpenPaymentConfirmation(Subscription subscription, com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle, NewspaperBundleInfo newspaperBundleInfo, Service service, GetIssuesResponse getIssuesResponse) {
            this.bundleProduct = null;
            this.subscription = subscription;
            this.bundle = bundle;
            this.newspaperBundle = newspaperBundleInfo;
            this.service = service;
            this.fromTrialBanner = false;
            this.requestCode = 2000;
            this.issues = getIssuesResponse;
        }

        @Override
        public final int hashCode() {
            BundleProduct product = this.bundleProduct;
            int i = 0;
            // Each step adds the next field's hash to the running value and multiplies by 31. A
            // null product starts the chain at 0.
            int productHash = (product == null ? 0 : product.hashCode()) * 31;
            Subscription plan = this.subscription;
            int subscriptionHash = (productHash + (plan == null ? 0 : plan.hashCode())) * 31;
            com.evsanor.pressreader.android.core.catalog.bundles.Bundle catalogBundle = this.bundle;
            int bundleHash = (subscriptionHash + (catalogBundle == null ? 0 : catalogBundle.hashCode())) * 31;
            NewspaperBundleInfo newspaperBundleInfo = this.newspaperBundle;
            int newspaperBundleHash = (bundleHash + (newspaperBundleInfo == null ? 0 : newspaperBundleInfo.hashCode())) * 31;
            Service currentService = this.service;
            // The service contributes its serviceId narrowed to int, not its own hashCode.
            int serviceHash = (newspaperBundleHash + (currentService == null ? 0 : (int) currentService.serviceId)) * 31;
            boolean trial = this.fromTrialBanner;
            if (trial) {
                trial = true;
            }
            // The trial flag adds 1 or 0 before the request code is folded in with the factor 31.
            int requestHash = android.support.v4.media.b_2.b(this.requestCode, (serviceHash + (trial ? 1 : 0)) * 31, 31);
            GetIssuesResponse getIssuesResponse = this.issues;
            if (getIssuesResponse != null) {
                i = getIssuesResponse.hashCode();
            }
            // With no issues response, the last term stays 0.
            return requestHash + i;
        }

        @Override
        public final String toString() {
            StringBuilder sb = android.support.v4.media.b_2.f("OpenPaymentConfirmation(bundleProduct=");
            sb.append(this.bundleProduct);
            sb.append(", subscription=");
            sb.append(this.subscription);
            sb.append(", bundle=");
            sb.append(this.bundle);
            sb.append(", newspaperBundle=");
            sb.append(this.newspaperBundle);
            sb.append(", service=");
            sb.append(this.service);
            sb.append(", fromTrialBanner=");
            sb.append(this.fromTrialBanner);
            sb.append(", requestCode=");
            sb.append(this.requestCode);
            sb.append(", getIssuesResponse=");
            sb.append(this.issues);
            sb.append(')');
            return sb.toString();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OpenPaymentConfirmation)) {
                return false;
            }
            OpenPaymentConfirmation openPaymentConfirmation = (OpenPaymentConfirmation) obj;
            if (!Intrinsics.a(this.bundleProduct, openPaymentConfirmation.bundleProduct)) {
                return false;
            }
            if (!Intrinsics.a(this.subscription, openPaymentConfirmation.subscription)) {
                return false;
            }
            if (!Intrinsics.a(this.bundle, openPaymentConfirmation.bundle)) {
                return false;
            }
            if (!Intrinsics.a(this.newspaperBundle, openPaymentConfirmation.newspaperBundle)) {
                return false;
            }
            if (!Intrinsics.a(this.service, openPaymentConfirmation.service)) {
                return false;
            }
            // The primitive fields are compared directly, after all of the object fields before
            // them.
            if (this.fromTrialBanner != openPaymentConfirmation.fromTrialBanner) {
                return false;
            }
            if (this.requestCode != openPaymentConfirmation.requestCode) {
                return false;
            }
            if (!Intrinsics.a(this.issues, openPaymentConfirmation.issues)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Targets one PaymentScreen with Android Bundle arguments and a request code. Equality checks
     * the screen, then args, then the request code.
     */
    public static final class OpenScreen extends PaymentAction {
        public final Bundle args;
        public final int requestCode;
        public final PaymentScreen screen;

        public OpenScreen(PaymentScreen paymentScreen, Bundle bundle, int requestCode) {
            Intrinsics.f(paymentScreen, "screen");
            this.screen = paymentScreen;
            this.args = bundle;
            this.requestCode = requestCode;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OpenScreen)) {
                return false;
            }
            OpenScreen openScreen = (OpenScreen) obj;
            // Enum constants are singletons, so a reference comparison fully decides whether the
            // screens match.
            if (this.screen != openScreen.screen) {
                return false;
            }
            if (!Intrinsics.a(this.args, openScreen.args)) {
                return false;
            }
            if (this.requestCode != openScreen.requestCode) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Computes (screen × 31 + args) × 31 + requestCode over their hashes. Example: screen
            // hash 5, args hash 7 and code 2000 give (155 + 7) × 31 + 2000 = 7022. args is
            // dereferenced, so a null Bundle makes this throw.
            return Integer.hashCode(this.requestCode) + ((this.args.hashCode() + (this.screen.hashCode() * 31)) * 31);
        }

        @Override
        public final String toString() {
            StringBuilder sb = android.support.v4.media.b_2.f("OpenScreen(screen=");
            sb.append(this.screen);
            sb.append(", args=");
            sb.append(this.args);
            sb.append(", requestCode=");
            return android.support.v4.media.a_2.g(sb, this.requestCode, ')');
        }
    }

    /**
     * Has no data and identity equality, like Dismiss and Restart; reuse the shared INSTANCE.
     */
    public static final class Reset extends PaymentAction {
        public static final PaymentAction.Reset INSTANCE = new PaymentAction.Reset();
    }

    /**
     * Carries a no-argument callback. Equality and hash rest on that callback alone.
     */
    public static final class ShowNetworkError extends PaymentAction {
        public final Function0<Unit> callback;

        public ShowNetworkError(Function0<Unit> callback) {
            this.callback = callback;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ShowNetworkError)) {
                return false;
            }
            return Intrinsics.a(this.callback, ((ShowNetworkError) obj).callback);
        }

        @Override
        public final int hashCode() {
            // A null callback makes hashCode throw.
            return this.callback.hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = android.support.v4.media.b_2.f("ShowNetworkError(callback=");
            sb.append(this.callback);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Carries an issues response, a billing Purchase and a completion that accepts a Boolean.
     * Equality compares these in that order.
     */
    public static final class StartOrder extends PaymentAction {
        public final Function1<Boolean, Unit> completion;
        public final Purchase item;
        public final GetIssuesResponse response;

        /**
         * The completion is stored under a cast from its "? super Boolean" type. Calling it with a
         * Boolean stays type-correct.
         */
        public StartOrder(GetIssuesResponse getIssuesResponse, Purchase purchase, Function1<? super Boolean, Unit> completion) {
            this.response = getIssuesResponse;
            this.item = purchase;
            this.completion = (Function1<Boolean, Unit>) completion;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof StartOrder)) {
                return false;
            }
            StartOrder startOrder = (StartOrder) obj;
            if (!Intrinsics.a(this.response, startOrder.response)) {
                return false;
            }
            if (!Intrinsics.a(this.item, startOrder.item)) {
                return false;
            }
            if (!Intrinsics.a(this.completion, startOrder.completion)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int responseHash = this.response.hashCode() * 31;
            Purchase purchase = this.item;
            // Computes (response × 31 + item) × 31 + completion. A null item contributes 0, but
            // response and completion are dereferenced and must be non-null.
            return this.completion.hashCode() + ((responseHash + (purchase == null ? 0 : purchase.hashCode())) * 31);
        }

        @Override
        public final String toString() {
            StringBuilder sb = android.support.v4.media.b_2.f("StartOrder(getIssuesResponse=");
            sb.append(this.response);
            sb.append(", item=");
            sb.append(this.item);
            sb.append(", completion=");
            sb.append(this.completion);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Carries the services to choose from and a callback that accepts the chosen Service. Equality
     * compares the list, then the callback.
     */
    public static final class SelectService extends PaymentAction {
        public final Function1<Service, Unit> callback;
        public final List<Service> services;

        public SelectService(List<Service> allServices, Function1<? super Service, Unit> callback) {
            this.services = allServices;
            this.callback = (Function1<Service, Unit>) callback;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SelectService)) {
                return false;
            }
            SelectService selectService = (SelectService) obj;
            if (!Intrinsics.a(this.services, selectService.services)) {
                return false;
            }
            if (!Intrinsics.a(this.callback, selectService.callback)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // The hash is services × 31 + callback; both must be non-null.
            return this.callback.hashCode() + (this.services.hashCode() * 31);
        }

        @Override
        public final String toString() {
            StringBuilder sb = android.support.v4.media.b_2.f("SelectService(allServices=");
            sb.append(this.services);
            sb.append(", callback=");
            sb.append(this.callback);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * These are the targets an OpenScreen action can name. OpenScreen's equals compares them by
     * reference.
     */
    public enum PaymentScreen {
        RegisterAccount,
        AuthorizeAccount,
        Confirmation
    }
}
