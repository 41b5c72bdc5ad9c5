/*
 * Contract for one sign-in provider: resource ids, titles and availability for drawing its button,
 * login and authentication flows that return an RxJava Disposable the caller can dispose to stop
 * them, and a hook for activity results the host forwards. Outcomes come back through Callback.
 */
package app.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.disposables.Disposable;

public interface AuthMethod {

    int getTextColorResId();

    String getId();

    String getTitle();

    int getBorderColorResId();

    int getIconResId();

    int getBrandColorResId();

    boolean isAvailable();

    int getBackgroundColorResId();

    int getButtonIconResId();

    String getOnboardingTitle();

    void setLoggedIn(boolean isLoggedIn);

    String getButtonText(Context context);

    void logout();

    Disposable startLogin(
        Activity activity, Service service, boolean isStrictMode,
        String recordId, Callback callback
    );

    Disposable startAuthentication(
        Activity activity, Service service, Callback callback
    );

    void onActivityResult(
            int requestCode, int resultCode, Intent data
    );

    interface Callback {
        void onResult(String result, boolean showEula);

        void onError(String title);
    }

    /**
     * Adds a cancellation signal separate from onError; ExtendedCallBack below adds a dismissal
     * signal in the same way.
     */
    interface CancellableCallBack extends Callback {
        void onCancelled();
    }

    interface ExtendedCallBack extends Callback {
        void onDismissed();
    }
}
