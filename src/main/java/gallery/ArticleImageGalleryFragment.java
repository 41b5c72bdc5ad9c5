package gallery;

// The article image gallery as the view binding and the attribute holder name it; neither calls a member on it.
public interface ArticleImageGalleryFragment {
}
