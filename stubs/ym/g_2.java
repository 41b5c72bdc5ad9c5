// Stands in for the Twitter Kit's session monitor under its obfuscated name: verifies no session here.
package ym;

import com.twitter.sdk.android.core.Session;

public final class g_2<T extends Session> {
}
