// Stands in for the sign-in result contract of the Piano ID client SDK: every finished sign-in is a failure.
package io.piano.android.id;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import io.piano.android.id.models.TormeRenAuthFailureResult;
import io.piano.android.id.models.TormeRenAuthResult;

public final class TormeRenAuthResultContract extends ActivityResultContract<TormeRen.SignIn, TormeRenAuthResult> {
    @Override
    public Intent createIntent(Context context, TormeRen.SignIn input) {
        return new Intent("io.piano.android.id.SIGN_IN").setPackage(context.getPackageName());
    }

    /** Null for a cancelled sign-in, else a failure: there is no sign-in service here. */
    @Override
    public TormeRenAuthResult parseResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return null;
        }
        return new TormeRenAuthFailureResult(new IllegalStateException("Sign-in is not available"));
    }
}
