/*
 * start and handleActivityResult work as a pair: start opens the image picker from the host if it
 * is a Fragment, otherwise from the activity, and the caller's onActivityResult must pass the
 * result on to handleActivityResult. That method claims only its own request code and builds an
 * AvatarHolder from the picked uri, the service and the repository. The holder's work runs on the
 * io scheduler, and its completion and errors are handled on the main thread.
 */
package login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.core.Service;

import accounts.ItemClickHandler;
import app.events.CallbackRunnable;
import app.purchase.ProfileRepository;
import avatar.AvatarHolder;
import avatar.AvatarHost;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * Lets the user pick a new avatar image and uploads it for the service's account; the host then
 * shows the uploaded avatar.
 */
public final class LoginHelper {
    /**
     * The request code that handleActivityResult matches; a result with any other code returns
     * false, leaving it for the caller to handle.
     */
    private static final int REQUEST_PICK_AVATAR = 30002;

    public final AvatarHost host;
    public final ProfileRepository profileRepository;
    /**
     * Not final, so it can be replaced; the value at result time is the one handed to
     * AvatarHolder.
     */
    public Service service;
    public final Activity activity;

    public LoginHelper(AvatarHost host, ProfileRepository profileRepository, Service service, Activity activity) {
        this.host = host;
        this.profileRepository = profileRepository;
        this.service = service;
        this.activity = activity;
    }

    public final void start() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Asks pickers that honour this extra to return a bitmap under "data", which
        // handleActivityResult reads; it is null when the picker ignores it.
        intent.putExtra("return-data", true);
        try {
            // A fragment host receives the result in its own onActivityResult, which hands it here.
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(intent, REQUEST_PICK_AVATAR);
            } else if (activity != null) {
                // If the host is not a Fragment and there is no activity, nothing is launched.
                activity.startActivityForResult(intent, REQUEST_PICK_AVATAR);
            }
        } catch (ActivityNotFoundException e) {
            // No app handles ACTION_PICK for images; the failure is only logged.
            Logger.log(e);
        }
    }

    public final boolean handleActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_PICK_AVATAR) {
            return false;
        }
        Uri uri = data != null ? data.getData() : null;
        if (uri == null || activity == null) {
            // Returns true even when nothing was picked or there is no activity, so the caller
            // still treats the request code as handled.
            return true;
        }
        AvatarHolder holder = new AvatarHolder(host, activity, uri, service, profileRepository);
        Bitmap bitmap = data.getParcelableExtra("data");
        Completable.fromAction(new ItemClickHandler(holder, bitmap, 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackRunnable(holder, 5), Logger::log);
        return true;
    }
}
