/*
 * Immutable record of an interest with id, name, description and image id; equals and hashCode
 * both use only id, so objects that differ only in text or image fields are equal.
 */
package app.catalog5;

public final class Interest {

  public final int id;

  public final String name;

  public final String description;

  public final String imageId;

  public Interest(int id, String name, String description, String imageId) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.imageId = imageId;
  }

  @Override
  public boolean equals(Object other) {
    return other != null && other instanceof Interest &&
        id == ((Interest) other).id;
  }

  @Override
  public int hashCode() {
    return Integer.hashCode(id);
  }

  @Override
  public String toString() {
    return "Interest(id=" + id + ", name=" + name + ", description=" + description
        + ", imageId=" + imageId + ')';
  }
}
