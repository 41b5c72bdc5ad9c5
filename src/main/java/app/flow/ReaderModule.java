/*
 * Serves two roles through shared instances. One is an ArticleGate that lets every article through
 * and is BaseNavigator's default filter. The other is a Firebase ComponentFactory that builds a
 * LibraryVersionInfo from the container's LibraryVersionEntry set and one lazily created
 * TaggedHolder. The static methods are standalone helpers for view inflation, view-model stores,
 * string building, preferences and LiveData.
 */
package app.flow;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.MutableLiveData;

import app.connection.Resource;
import app.libraryversion.LibraryVersionEntry;
import app.libraryversion.LibraryVersionInfo;
import app.libraryversion.TaggedHolder;
import app.radio.ArticleGate;
import app.state2.Article;

import java.util.List;
import java.util.Set;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import kotlin.Lazy;

public final class ReaderModule implements ArticleGate, ComponentFactory {
    public static final ReaderModule acceptAll = new ReaderModule();
    public static final ReaderModule componentFactory = new ReaderModule();

    public static View inflate2(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // parent supplies only the Context. The view is inflated into root and attached only when
        // attachToRoot is true.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static ViewModelStore getViewModelStore(Lazy lazyOwner, String message) {
        // Forces the Lazy, which creates the owner on first use, and casts it to
        // ViewModelStoreOwner.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) lazyOwner.getValue()).getViewModelStore();
        return viewModelStore;
    }

    public static String concat(String first, int second, String third, int fourth) {
        // Ints are appended as decimal text, so concat("a", 1, "b", 2) gives "a1b2".
        return first + second + third + fourth;
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendListAndChar(StringBuilder builder, List list, char suffix) {
        builder.append(list);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder builderOfTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builderOfThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void attachEmptyObserver(MutableLiveData liveData) {
        // setValue must run on the main thread, and it publishes a Loading resource to observers.
        liveData.setValue(new Resource.Loading<>());
    }

    public static void appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    @Override
    public Object create(ComponentContainer container) {
        Set set = container.setOf(LibraryVersionEntry.class);
        TaggedHolder registrar = TaggedHolder.instance;
        // Double-checked lazy creation. The lock on TaggedHolder.class keeps concurrent calls from
        // each creating a holder, and the unlocked first read skips locking once one exists.
        if (registrar == null) {
            synchronized (TaggedHolder.class) {
                registrar = TaggedHolder.instance;
                if (registrar == null) {
                    registrar = new TaggedHolder();
                    TaggedHolder.instance = registrar;
                }
            }
        }
        return new LibraryVersionInfo(set, registrar);
    }

    @Override
    public boolean allows(Article article) {
        return true;
    }
}
