// Stands in for an internal value type of the Braze (Appboy) SDK, under the name the code uses.
package bo.app;

public final class n0_2 {
}
