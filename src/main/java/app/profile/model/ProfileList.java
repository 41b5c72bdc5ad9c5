/*
 * Holds profiles in an initially empty list.
 */
package app.profile.model;

import java.util.ArrayList;

public final class ProfileList {
    public ArrayList profiles = new ArrayList();
}
