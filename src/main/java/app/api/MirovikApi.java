/*
 * Posts a JSON body holding only the enabled flag to SponsorshipManager/SetMirovikStatus.
 */
package app.api;

import androidx.recyclerview.widget.g_2;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class MirovikApi {

    public static Completable setMirovikStatus(final boolean enabled) {
        final JsonObject body = new JsonObject();
        body.addProperty("enabled", enabled);

        final RestRequest rs = new RestRequest(g_2.a(), "SponsorshipManager/SetMirovikStatus");
        rs.body = body.toString();

        final Single response = rs.post();
        // CompletableFromSingle drops the response value and keeps only success or error.
        return new CompletableFromSingle<>(response);
    }
}
