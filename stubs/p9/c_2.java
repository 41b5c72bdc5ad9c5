// Stands in for Crashlytics' deferred native component proxy as the code here reaches it (obfuscated name kept): the holder its availability handler fills, which the real class keeps private.
package p9;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;

import java.util.concurrent.atomic.AtomicReference;

public final class c_2 {
    public final AtomicReference<CrashlyticsNativeComponent> b = new AtomicReference<>();
}
