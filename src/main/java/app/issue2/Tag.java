/*
 * An immutable tag made of an id, a name and a weight, with value equality over all three fields.
 */
package app.issue2;

import java.util.Objects;

public final class Tag {

    public final int id;
    public final String name;
    public final double weight;

    public Tag(int id, String name, double weight) {
        this.id = id;
        this.name = name;
        this.weight = weight;
    }

    /**
     * Uses the same three fields as equals, combined with the usual 31 multiplier.
     */
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(id);
        result = 31 * result + name.hashCode();
        result = 31 * result + Double.hashCode(weight);
        return result;
    }

    @Override
    public final String toString() {
        return "Tag(id=" + id + ", name=" + name + ", weight=" + weight + ')';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Tag))
            return false;
        Tag that = (Tag) o;
        if (id != that.id)
            return false;
        if (!Objects.equals(name, that.name))
            return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with Double.hashCode.
        return Double.compare(weight, that.weight) == 0;
    }
}
