/*
 * Glide library module. registerComponents adds loaders that turn three model types into
 * InputStream data. The static helpers canLoad, clearView and clearTarget let callers cancel Glide
 * work on a view or target without crashing: they skip null arguments and destroyed activities,
 * and they log any Throwable from Glide through Timber instead of throwing.
 */
package app.imageloading;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.glide.rx.RxUrlLoadModel;
import app.pdfimage.PdfImageLoaderFactory;
import app.pdfimage.PdfImageModel;

import e8.PdfRenderLoaderFactory;

import app.navigation.Navigator;

import java.io.InputStream;
import java.util.Objects;

import com.bumptech.glide.module.LibraryGlideModule;

import com.bumptech.glide.request.target.Target;
import timber.log.Timber;

/**
 * Registers the application's own image model loaders.
 */
public final class ImageLoaderModule extends LibraryGlideModule {

  /**
   * Returns false when context or the object to load into is null. Otherwise it returns true
   * unless the context resolves to an activity that is already destroyed.
   */
  public static boolean canLoad(Context context, Object any) {
    if (context == null || any == null) {
      return false;
    }

    // A context that resolves to no activity is treated as usable, so the method then returns
    // true.
    Activity activity = Navigator.getActivity(context);
    return activity == null || !activity.isDestroyed();
  }

  /**
   * Clears the image request of the view through {@link RequestManager#clear(View)} while its
   * activity is alive.
   */
  @Deprecated
  @SuppressWarnings({"unused", "Deprecation"})
  public static void clearView(Context context, View view) {
    if (canLoad(context, view)) {
      try {
        RequestManager requestManager = Glide.with(context);
        // A null RequestManager throws here and is caught and logged below like any other failure.
        Objects.requireNonNull(requestManager);
        requestManager.clear(view);
      } catch (Throwable throwable) {
        Timber.e(throwable);
      }
    }
  }

  @Deprecated
  public static void clearTarget(Context context, Target<?> target) {
    if (canLoad(context, target)) {
      try {
        Glide.with(context).clear(target);
      } catch (Throwable throwable) {
        Timber.e(throwable);
      }
    }
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    // Registry.append puts each factory after loaders already registered for the same model and
    // data class.
    registry
        .append(PdfImageModel.class, InputStream.class, new PdfImageLoaderFactory(0));
    // This PdfImageModel is the app.pdfrender type, a different class from the imported one, so
    // each type gets its own loader.
    registry
        .append(app.pdfrender.PdfImageModel.class, InputStream.class, new PdfRenderLoaderFactory());

    // Uses the same factory class as the first registration with a different constructor argument,
    // 1 instead of 0.
    registry
        .append(RxUrlLoadModel.class, InputStream.class, new PdfImageLoaderFactory(1));
  }
}
