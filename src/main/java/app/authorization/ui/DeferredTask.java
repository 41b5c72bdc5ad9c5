/*
 * Bundles three unrelated deferred jobs into one RxJava Action, picked by the kind given to the
 * constructor: publishing a recovery success, saving a newspaper's ordering values to the local
 * database, or closing a progress dialog and clearing a nested fragment stack. target and argument
 * are untyped and are cast in run according to kind. The caller must pair them correctly, or run
 * fails with a ClassCastException.
 */
package app.authorization.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.RouterFragment;

import java.util.Objects;

import jp.Intrinsics;
import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import app.newspapers.query.NewspaperQueries;
import app.fragments2.MoreFragment;
import io.reactivex.functions.Action;
import logging.Logger;

public final class DeferredTask implements Action {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override // zn.Action
    public final void run() {
        // Kinds 0 and 1 select the first two cases, and every other value falls through to the
        // default case.
        switch (this.kind) {
            case 0:
                ProviderStore authorizationViewModel = (ProviderStore) this.target;
                String str = (String) this.argument;
                Intrinsics.checkNotNullParameter(authorizationViewModel, "this$0");
                Intrinsics.checkNotNullParameter(str, "$userName");
                // Replaces the view model's current state with a success state that carries the
                // user name.
                authorizationViewModel.stateFlow.setValue(new RecoveryState.RecoveryStateSuccess(str));
                return;
            case 1:
                NewspaperQueries newspaperQueries = (NewspaperQueries) this.target;
                Newspaper newspaper = (Newspaper) this.argument;
                Objects.requireNonNull(newspaperQueries);
                SQLiteDatabase f2 = PressReaderApp.getInstance().dataStore.getDatabase();
                // When no database is available, the update is skipped without any logging.
                if (f2 != null) {
                    try {
                        f2.beginTransaction();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("preview_width", Integer.valueOf(newspaper.priority));
                        contentValues.put("preview_height", Integer.valueOf(newspaper.position));
                        // Only rows whose cid equals the newspaper's cid change: priority is
                        // written to preview_width and position to preview_height.
                        f2.update("newspapers", contentValues, "cid=?", new String[]{newspaper.cid});
                        f2.setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger.logException(e);
                    } finally {
                        // endTransaction sits in finally, so the transaction is closed even when
                        // update throws. In that case setTransactionSuccessful was not reached, so
                        // the change is rolled back and only logged.
                        f2.endTransaction();
                    }
                }
                return;
            default:
                MoreFragment moreFragment = (MoreFragment) this.target;
                Dialog dialog = (ProgressDialog) this.argument;
                int i2 = MoreFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // A finishing fragment is left alone, so no dialog or fragment work runs during
                // its teardown.
                if (moreFragment.isFinishing()) {
                    return;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                RouterFragment routerFragment = moreFragment.childRouterFragment;
                if (routerFragment != null) {
                    routerFragment.popAllFragments();
                    return;
                } else {
                    // A null childRouterFragment means the property was never set, and it is
                    // reported as an exception rather than skipped.
                    Intrinsics.throwUninitializedPropertyAccessException("childRouterFragment");
                    throw null;
                }
        }
    }

    public DeferredTask(Object obj, Object obj2, int i2) {
        this.kind = i2;
        this.target = obj;
        this.argument = obj2;
    }
}
