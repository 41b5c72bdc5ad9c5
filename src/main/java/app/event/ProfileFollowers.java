/*
 * Pairs a profile id with its parsed followers list; both must be non-null at construction.
 */
package app.event;

import app.profile.model.ProfileListParser;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileFollowers
{
    public final String profileId;
    public final ProfileListParser followers;
    
    public ProfileFollowers(final String profileId, final ProfileListParser followers) {
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        Intrinsics.checkNotNullParameter(followers, "followers");
        this.profileId = profileId;
        this.followers = followers;
    }
}
