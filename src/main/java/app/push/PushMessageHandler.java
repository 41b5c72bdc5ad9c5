/*
 * Callback contract for push token refreshes and incoming Firebase messages.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;

public interface PushMessageHandler {
	void onTokenRefreshed(String token);

	boolean handleMessage(RemoteMessage message);
}
