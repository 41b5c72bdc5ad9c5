// Stands in for com.twitter.sdk.android.core.internal.SessionMonitor (Twitter Kit): verifies no session here.
package com.twitter.sdk.android.core.internal;

import com.twitter.sdk.android.core.Session;

public class SessionMonitor<T extends Session> {
}
