/*
 * Callbacks for search-screen interactions across publication, article, book, interest and history
 * sections. Beyond a click flag or a loaded count, the event is identified only by which method is
 * called.
 */
package app.analytics2;

public interface SearchAnalyticsListener {
  void trackPublicationSeeAllClick();

  void trackSearchArticleClick(boolean flag);

  void trackSearchArticleLoaded(int count, boolean flag);

  void trackSearchArticleSeeAllClick();

  void trackSearchArticleTabClick();

  void trackSearchBookClick(boolean flag);

  void trackSearchBookSeeAllClick();

  void trackSearchBookTabClick();

  void trackSearchHistoryTermClick();

  void trackSearchInterestClick(boolean flag);

  void trackSearchInterestSeeAllClick();

  void trackSearchInterestTabClick();

  void trackSearchResults();

  void trackPublicationClick(boolean flag);

  void trackPublicationTabClick();
}
