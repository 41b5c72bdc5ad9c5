/*
 * Holds a fixed set of integer codes, filled once by the static initializer when the class loads.
 * The HashSet is public and mutable, so any caller can test or change membership.
 */
package app.api;

import java.util.HashSet;

public final class KnownCodes {

    public static final HashSet<Integer> codes;

    static {
        codes = new HashSet<>();
        codes.add(1);
        codes.add(2);
        codes.add(3);
        codes.add(4);
        codes.add(5);
        codes.add(6);
        codes.add(7);
        codes.add(100);
        codes.add(101);
        codes.add(200);
        codes.add(201);
        codes.add(202);
        codes.add(203);
        codes.add(204);
        codes.add(206);
        codes.add(400);
        codes.add(401);
        codes.add(401);
        codes.add(410);
        codes.add(411);
        codes.add(420);
        codes.add(421);
        codes.add(450);
        codes.add(451);
    }
}
