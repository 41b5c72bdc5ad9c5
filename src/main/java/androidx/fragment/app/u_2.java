/*
 * Holds a target object and a kind, and implements several callback interfaces. accept and the
 * one-argument apply switch on kind and throw IllegalStateException for a kind they don't handle;
 * the other methods ignore kind and act on the target alone. Which interface the caller uses
 * decides which method runs, so one kind number can mean different things: kind 5 reads analytics
 * parameters in accept and a property in apply. Each case casts target and value to the types it
 * expects, so a wrong pairing fails with a ClassCastException.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.account.RegistrationPresenter;
import app.analytics.AnalyticsTracker2;
import app.api.SubscriptionStatus;
import app.auth.DeviceAuthorizer;
import app.authorization.ui.AuthorizationFragment;
import app.books.ServiceSubjectRegistry;
import app.connection.AppUpdateController;
import app.connection.DialogController;
import app.connection.Maybe;
import app.connection.Resource;
import app.dialog.ServicePresenter;
import app.event.ServicePair;
import app.event.UserSubscriptionLoadedEvent;
import app.flow.BaseNavigator;
import app.flow.RalraRoPresenter;
import app.issue2.Article;
import app.library.BooksViewModel;
import app.oauth.AuthMethod;
import app.payment.PaymentViewModel;
import app.presenter.SignInPresenter;
import app.settings2.ServiceWatcher;
import app.subscription.ServiceListRepository;
import app.talverex.ArticleMenuPopup;
import app.ui.actions.GiftedIssueCampaignFragment;
import homefeed2.HomeEvent;
import homefeed2.HomeViewModel;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.PropertyReference1;
import logging.Logger;
import mylibrary.MyLibraryViewModel;
import onboarding2.OnboardingStatusController;
import onboarding2.StrategyLoader;
import timber.log.Timber;

/**
 * The app's small callbacks that the shrinker gathered in one class: kind and target pick what a
 * call does. Where two callers share a kind, the target tells them apart.
 */
public final class u_2 implements Consumer, Function, BiFunction, Callable, FlowableOnSubscribe,
        NewspaperListView.SelectionListener, DeviceAuthorizer.ResultListener, OnSuccessListener,
        DialogController.DismissCallback {
    public final Object target;
    public final int kind;

    public u_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                // The registration request failed; the form stays as it is.
                Logger.log((Throwable) value);
                return;
            case 1: {
                SignInPresenter presenter = (SignInPresenter) target;
                presenter.inProgress = false;
                // The in-progress flag is reset first, then the error's message is shown as a long
                // toast.
                Toast.makeText(presenter.view2.getContext(), ((Throwable) value).getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            case 2: {
                JsonObject response = ((JsonElement) value).getAsJsonObject();
                // The key comes in two casings and the capitalized one wins when present; if
                // neither AuthKey nor authKey exists, get returns null and the getAsString call
                // throws a NullPointerException.
                String authKey = response.has("AuthKey") ? response.get("AuthKey").getAsString() : response.get("authKey").getAsString();
                // Either casing holding true makes the user new, and a missing key counts as
                // false; for example {"isUserNew": true} gives true, while {"IsUserNew": false}
                // alone gives false.
                boolean isNewUser = (response.has("IsUserNew") && response.get("IsUserNew").getAsBoolean())
                        || (response.has("isUserNew") && response.get("isUserNew").getAsBoolean());
                ((AuthMethod.Callback) target).onResult(authKey, isNewUser);
                return;
            }
            case 5:
                // The user changed, so the common event parameters are read again.
                ((AnalyticsTracker2) target).initParams();
                return;
            case 6:
                ((ServicePresenter) target).checkEligibility(false);
                return;
            case 7:
                // Boolean.TRUE.equals treats null and false alike, so only a true value loads the
                // campaign.
                if (Boolean.TRUE.equals(value)) {
                    ((GiftedIssueCampaignFragment) target).loadCampaign();
                }
                return;
            case 8:
                // Kind 8 has two callers: a ServiceWatcher target gets the settings map pushed
                // into its subject, and any other target is taken as a Timber forest that logs the
                // value as an error.
                if (target instanceof ServiceWatcher) {
                    ((ServiceWatcher) target).settingsSubject.onNext((Map<String, String>) value);
                } else {
                    ((Timber.Forest) target).e((Throwable) value);
                }
                return;
            case 9:
                ((DeviceAuthorizer) target).notifyResult(true, (Service) value);
                return;
            case 11: {
                ServiceSubjectRegistry registry = (ServiceSubjectRegistry) target;
                UserSubscriptionLoadedEvent event = (UserSubscriptionLoadedEvent) value;
                // Only services already present in the map get the status; getOrCreateSubject runs
                // after the containsKey check, so this path never adds a new subject.
                if (registry.subjectsByService.containsKey(event.service)) {
                    registry.getOrCreateSubject(event.service).onNext(new Resource.Success<>(event.status, false));
                }
                return;
            }
            case 12:
                ((HomeViewModel) target).setAction(HomeEvent.Initialize.INSTANCE);
                return;
            case 13:
                ((BooksViewModel) target).loadTranslatedBooks().subscribe(books -> { }, Logger::log);
                return;
            case 17: {
                Throwable error = (Throwable) value;
                // Falls back to toString when the error has no message, so the stored error text
                // is never null.
                String message = error.getMessage() != null ? error.getMessage() : error.toString();
                ((ServiceListRepository) target).cachedServiceNames = new Resource.Error<>(message, true, null, false);
                return;
            }
            case 20:
                // A long press on a library item (its listeners post the event before they toggle
                // the item's selection): the library enters edit mode, whose toolbar holds delete.
                ((MyLibraryViewModel) target).setEditMode(true);
                return;
            case 21: {
                OnboardingStatusController controller = (OnboardingStatusController) target;
                // Checks the onboarding status of the service the user switched to, adds the work
                // to the controller's disposables, and applies the status once it arrives.
                controller.checkStatus(((ServicePair) value).newService, controller.disposables, status -> {
                    controller.applyStatus(status);
                    return Unit.INSTANCE;
                });
                return;
            }
            case 22:
                ((PageSliderController) target).loadPageImages();
                return;
            case 23: {
                PaymentViewModel viewModel = (PaymentViewModel) target;
                // A Service value first switches the payment screen to that service; any other
                // value reloads the products of the service already set.
                if (value instanceof Service) {
                    viewModel.setService((Service) value);
                }
                viewModel.loadProducts(false);
                return;
            }
            case 26:
                // The next page of the flow's articles goes after the ones already loaded.
                ((RalraRoPresenter) target).items.addAll((List) value);
                return;
            case 27: {
                Maybe loaded = (Maybe) value;
                // An empty Maybe passes nothing on, so only a loaded bitmap reaches the
                // navigator's bitmap events.
                if (loaded.value != null) {
                    ((BaseNavigator) target).bitmapEvents.onNext((Bitmap) loaded.value);
                }
                return;
            }
            case 28:
                ((ArticleMenuPopup) target).service = ((ServicePair) value).newService;
                return;
            default:
                throw new IllegalStateException("no consumer of kind " + kind);
        }
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 5:
                // Kind 5 maps each value to the referenced property read from it.
                return ((PropertyReference1) target).get(value);
            case 10: {
                int[] votes = (int[]) value;
                // The server answers with the user's vote, the likes and the dislikes.
                ((Article) target).setPageInfo(votes[0], votes[1], votes[2]);
                // The same array is returned, so the votes flow on downstream after the article
                // has stored them.
                return votes;
            }
            default:
                throw new IllegalStateException("no function of kind " + kind);
        }
    }

    /**
     * Ignores kind: any two values become a Pair, kept in argument order.
     */
    @Override
    public Object apply(Object first, Object second) {
        // The catalog of the location and that of the service, merged downstream.
        return new Pair<>(first, second);
    }

    @Override
    public Object call() {
        // Ignores kind; the status load for the target service runs on whatever thread calls this.
        return SubscriptionStatus.loadSubscriptionStatus((Service) target);
    }

    @Override
    public void subscribe(FlowableEmitter emitter) {
        BaseRenderView.PdfTileOverlay overlay = (BaseRenderView.PdfTileOverlay) target;
        // Each new subscription replaces the overlay's emitter, and the replacement is made while
        // holding the overlay's lock.
        synchronized (overlay.lock) {
            overlay.emitter = emitter;
        }
    }

    @Override
    public void onResult(boolean isSuccess, Service service) {
        // A failed authorization changes nothing here; only success finishes the screen with
        // RESULT_OK.
        if (isSuccess) {
            ((AuthorizationFragment) target).finishWithResult(Activity.RESULT_OK, true);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Back in the app: a downloaded update offers the restart, an immediate update left
        // running is taken up again.
        AppUpdateController controller = (AppUpdateController) target;
        AppUpdateInfo info = (AppUpdateInfo) result;
        // The downloaded check comes first, so a finished download shows the restart prompt even
        // when the availability check would also match.
        if (info.installStatus() == 11) {
            controller.showDownloadedSnackbar();
        } else if (info.updateAvailability() == 3) {
            controller.startUpdate(info, 1);
        }
    }

    /**
     * Ignores kind and finishes the target activity when the dialog is dismissed.
     */
    @Override
    public void onDismiss() {
        // Without the authorization the app can't go on.
        ((Activity) target).finish();
    }
}
