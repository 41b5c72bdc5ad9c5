// Stands in for an internal class of Firebase Cloud Messaging that syncs topic subscriptions, under the name the code uses; there is no service to sync with.
package ra;

public final class c0_2 {
    public void f() {
    }
}
