// Stands in for Android Browser Helper's trusted web activity launcher as the lambda merged into DeferredTask reaches it (obfuscated names kept): its browser session and the step that starts the activity, which the real class keeps private; the library is not in this build, so nothing makes one.
package w8;

public abstract class f_2 {
    /** The browser session; null until it is established. */
    public Object f;

    /** Starts the activity the request describes, then runs onLaunched when it is not null. */
    public abstract void b(p.f_2 request, Runnable onLaunched);
}
