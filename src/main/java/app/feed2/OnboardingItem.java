/*
 * Builds an onboarding row from feed JSON. It reads the token and a numeric data.onboardingStatus
 * code, which it maps by position onto the status enum.
 */
package app.feed2;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

public final class OnboardingItem implements FeedItem
{
    public OnboardingStatus status;
    public String token;

    @Override
    public final int getViewType()
    {
        return 14;
    }

    @Override
    public final String getKey()
    {
        return token;
    }

    @Override
    public final long getItemId()
    {
        return (long)hashCode();
    }

    public OnboardingItem(JsonObject json) {
        int index = 0;
        status = OnboardingStatus.NotCompleted;
        jp.i_2.f(json, "json");
        token = JsonUtils.getString(json, "token");
        int status = JsonUtils.getInt(json, "data.onboardingStatus", 0);
        // Codes 0 to 2 select NotCompleted, Completed and Canceled. Anything else stays at index
        // 0; for example, 2 gives Canceled and 7 gives NotCompleted.
        if (status >= 0 && status <= 2)
            index = status;
        this.status = OnboardingStatus.values()[index];

    }

    /**
     * Declaration order matters, because the constructor indexes values() by the numeric code.
     */
    public enum OnboardingStatus {
        NotCompleted,
        Completed,
        Canceled
    }
}
