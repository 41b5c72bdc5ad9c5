/*
 * Value pair of two int icon identifiers, one for the normal state and one for the selected state;
 * equality and hashing depend only on these two ints.
 */
package app.fragments;

public final class MenuIcon {
    public final int icon;
    public final int iconSelected;

    public MenuIcon(int icon, int iconSelected) {
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    @Override
    public final String toString() {
        StringBuilder create = android.support.v4.media.b_2.f("MenuIcon(icon=");
        create.append(this.icon);
        create.append(", iconSelected=");
        return android.support.v4.media.a_2.g(create, this.iconSelected, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise both ints must match.
        if (this != obj) {
            if (!(obj instanceof MenuIcon)) {
                return false;
            }
            MenuIcon menuIcon = (MenuIcon) obj;
            if (this.icon != menuIcon.icon) {
                return false;
            }
            if (this.iconSelected != menuIcon.iconSelected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode is the value itself, so this is 31 * icon + iconSelected; for icon 2
        // and iconSelected 3 that gives 62 + 3 = 65.
        return Integer.valueOf(this.iconSelected).hashCode() + (Integer.valueOf(this.icon).hashCode() * 31);
    }
}
