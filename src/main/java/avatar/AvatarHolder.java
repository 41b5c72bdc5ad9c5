package avatar;

import android.content.Context;
import android.net.Uri;

import app.purchase.ProfileRepository;

import com.evsanor.pressreader.android.core.Service;

/**
 * A new avatar picked for a service's account: the image to upload, the screen showing it, and the
 * avatar URL once the upload is done.
 */
public final class AvatarHolder {
    public final AvatarHost view;
    public final Context context;
    public final Uri uri;
    public final Service service;
    public final ProfileRepository profileRepository;
    public String avatarUrl;

    public AvatarHolder(AvatarHost view, Context context, Uri uri, Service service, ProfileRepository profileRepository) {
        this.view = view;
        this.context = context;
        this.uri = uri;
        this.service = service;
        this.profileRepository = profileRepository;
    }
}
