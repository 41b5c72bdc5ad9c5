/*
 * Routes a dialog button click to one of several unrelated handlers chosen by the integer kind
 * given at construction, and target holds the object that handler acts on. Each kind must be
 * paired with a target of the matching type, because every branch casts target and a mismatch
 * fails with ClassCastException when the button is clicked. Kinds 8 and up, and any negative
 * value, fall to the default branch.
 */
package app.callbacks;

import android.content.DialogInterface;

import java.util.Objects;

import io.reactivex.functions.Action;
import app.reading.fragments.BaseController;
import app.ui.actions.GiftedIssueCampaignFragment;
import app.connection.ErrorEvent;
import app.connection.OrderHelper;
import kotlin.jvm.functions.Function0;
import logging.Logger;
import app.dialog.ServicePresenter;
import app.radio.RadioFragment;
import app.di3.PressReaderApp;
import app.settings2.ReaderSettings;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                SessionActivity sessionActivity = (SessionActivity) this.target;
                Objects.requireNonNull(sessionActivity);
                dialog.dismiss();
                ReaderSettings serverConfig = PressReaderApp.getInstance().getServerConfig();
                // The clicked item index is used directly as an index into postponeSleepOptions,
                // so the dialog's list must line up with that array. The chosen value is kept in
                // memory and also persisted under "postpone_sleep".
                long j = ReaderSettings.postponeSleepOptions[which];
                serverConfig.postponeSleep = j;
                serverConfig.prefs.edit().putLong("postpone_sleep", j).apply();
                sessionActivity.resetIdleTimer();
                // setKeepScreenOn ignores calls that do not change its state. Switching it off
                // first makes the next call re-add the flag and reschedule the idle check against
                // the new timeout. With a timeout of 0 the screen is left off here.
                sessionActivity.setKeepScreenOn(false);
                sessionActivity.setKeepScreenOn(sessionActivity.getIdleTimeoutMillis() > 0L);
                return;
            case 1:
                ServicePresenter servicePresenter = (ServicePresenter) this.target;
                Objects.requireNonNull(servicePresenter);
                dialog.dismiss();
                return;
            case 2:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                Objects.requireNonNull(giftedIssueCampaignFragment);
                dialog.cancel();
                giftedIssueCampaignFragment.finish();
                return;
            case 3:
                ErrorEvent errorEvent = (ErrorEvent) this.target;
                // Runs the event's negative callback if it has one. This branch neither dismisses
                // nor cancels the dialog itself.
                Runnable runnable = errorEvent.negativeAction.callback;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 4:
                OrderHelper orderHelper = (OrderHelper) this.target;
                Objects.requireNonNull(orderHelper);
                dialog.dismiss();
                orderHelper.notifyListener(false);
                return;
            case 5:
                Action action = (Action) this.target;
                try {
                    action.run();
                    return;
                } catch (Exception e2) {
                    Logger.Channel logger = Logger.instance;
                    logger.setTag("Authorization");
                    logger.reportError(e2);
                    return;
                }
            case 6:
                Function0 callback = (Function0) this.target;
                callback.invoke();
                return;
            case 7:
                // Kind 7 ignores the click.
                return;
            default:
                RadioFragment radioFragment = (RadioFragment) this.target;
                dialog.dismiss();
                radioFragment.finish();
                return;
        }
    }

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
