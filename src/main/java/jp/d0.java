package jp;

import java.util.Collections;
import java.util.Set;

/**
 * The page technologies that the page tracking knows besides the publisher's own (those above
 * 100); App checks the one it sets up against them.
 */
public final class d0 {
    public static final Set<Integer> b = Collections.singleton(11);
}
