package app.di5;

import app.ads.AdRepository;
import mylibrary.MyLibraryViewModel;
import ui.ad.AdViewFactory;

/**
 * The app component that AppInitializer builds last, as the fragments and adapters reach it.
 */
public interface ComponentHolder {

    AdViewFactory adViewFactory();

    AdRepository adRepository();

    MyLibraryViewModel myLibraryViewModel();
}
