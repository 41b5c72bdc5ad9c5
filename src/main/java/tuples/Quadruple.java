/*
 * Holds four typed values with value equality, a readable tuple form and final fields. The
 * references are fixed, but any value object that can change can still be changed.
 */
package tuples;

import java.util.Objects;

/**
 * Four values kept together, like kotlin.Pair and Triple.
 */
public final class Quadruple<A, B, C, D> {
    public final A first;
    public final B second;
    public final C third;
    public final D fourth;

    public Quadruple(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public boolean equals(Object other) {
        // Any Quadruple, whatever its type arguments, compares by its four values; a null argument
        // gives false.
        if (!(other instanceof Quadruple)) {
            return false;
        }
        Quadruple<?, ?, ?, ?> that = (Quadruple<?, ?, ?, ?>) other;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second)
                && Objects.equals(third, that.third) && Objects.equals(fourth, that.fourth);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null members, so it matches the null handling in equals.
        return Objects.hash(first, second, third, fourth);
    }

    @Override
    public String toString() {
        // Renders as (a, b, c, d), with null members printed as null.
        return "(" + first + ", " + second + ", " + third + ", " + fourth + ")";
    }
}
