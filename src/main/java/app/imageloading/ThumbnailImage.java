/*
 * GlideUrl whose Glide cache key is thumbnailUrl rather than the URL it loads. createWithThumbnail
 * builds both strings from the two ids. toString still returns the parent's key.
 */
package app.imageloading;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.Objects;

public final class ThumbnailImage extends GlideUrl {

  public String thumbnailUrl;

  public ThumbnailImage(String imageId, String thumbnailUrl) {
    super(imageId);
    this.thumbnailUrl = thumbnailUrl;
  }

  @SuppressWarnings("WeakerAccess")
  public static GlideUrl createWithThumbnail(String imageId, String thumbnailId) {
    return new ThumbnailImage(android.support.v4.media.a_2.f(imageId, thumbnailId),
        android.support.v4.media.a_2.f("thumbnail", thumbnailId));
  }

  /**
   * Two instances with equal thumbnailUrl share a cache entry even if their URLs differ.
   * thumbnailUrl is public and mutable, so reassigning it changes the key.
   */
  @Override
  public String getCacheKey() {
    return thumbnailUrl;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    // Parent equality must also hold, so matching thumbnailUrl alone is not enough.
    if (!super.equals(o)) {
      return false;
    }

    ThumbnailImage that = (ThumbnailImage) o;
    return Objects.equals(thumbnailUrl, that.thumbnailUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), thumbnailUrl);
  }

  @Override
  public String toString() {
    return super.getCacheKey();
  }
}
