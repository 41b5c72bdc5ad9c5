/*
 * Contract for a screen that shows and hides loading, receives the loaded UserInfo, supplies its
 * Context and refreshes.
 */
package app.ui;

import android.content.Context;

import com.evsanor.pressreader.android.view.model.UserInfo;

public interface UserScreen {
    Context getContext();

    void showLoading();

    void hideLoading();

    void onUserLoaded(UserInfo user);

    void refresh();
}
