/*
 * Listens for relay messages and completes a suspended call with a boolean once the reply with its
 * key arrives. Each JSON message is parsed with the client's WireValue adapter. When the id
 * matches, the waiter removes itself from the client's listeners and resumes the continuation.
 */
package app.relay;

import kotlin.coroutines.Continuation;

import io.jalbetix.androidsdk.relay.WireValue;

import java.io.IOException;

import jp.i_2;

public final class ResponseWaiter implements MessageHandler {
    public final WebviewRelay client;
    public final Continuation<Boolean> continuation;
    public final String key;

    public ResponseWaiter(WebviewRelay client, String key, Continuation<? super Boolean> continuation) {
        this.client = client;
        this.key = key;
        this.continuation = (Continuation<Boolean>) continuation;
    }

    // Resumes the waiting caller once a reply carrying this key arrives.
    @Override
    public final void onMessage(String json) throws IOException {
        i_2.f(json, "json");
        WireValue value = this.client.getWireValueAdapter().fromJson(json);
        // A message that parses to null, has no id or has another id is ignored, and the waiter
        // stays registered.
        if ((value == null ? null : value.getId()) != null && i_2.a(value.getId(), this.key)) {
            // Removal comes before resuming, so a later message with the same key is not handled
            // again.
            this.client.getListeners().remove(this);
            Object result = value.getValue();
            Boolean b = Boolean.TRUE;
            // Only a value equal to Boolean.TRUE resumes with true; null or any other value,
            // including the string "true", resumes with false.
            if (i_2.a(result, b)) {
                this.continuation.resumeWith(b);
            } else {
                this.continuation.resumeWith(Boolean.FALSE);
            }
        }
    }
}
