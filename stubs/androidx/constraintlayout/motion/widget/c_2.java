// Stands in for MotionLayout's view transition (constraintlayout 2, not in this build; obfuscated name kept) as TaskRunnable reaches it: the tag ids it stamps on and clears from views, -1 when unused.
package androidx.constraintlayout.motion.widget;

public final class c_2 {
    public int p = -1;
    public int q = -1;
}
