/*
 * Gathers unrelated static helpers: argument and state checks that throw with optional messages,
 * and view-tree helpers for finding children, saving and restoring child state, and toggling
 * visibility. It also has a 32-bit byte-array hash, snapping of sizes to fixed width and height
 * steps, parsing of APK file names and a service-picker dialog. A shared INSTANCE acts as a
 * provider whose provide() reads a long flag value and narrows it to an int. The depth and
 * cacheManager fields are mutable static state shared by every caller.
 */
package app.oblanex;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.common.ValueSource;
import app.config.ConfigFlag;
import app.config.ValueProvider;
import app.flags.FlagSource;
import app.observers.MultiActionClickListener;
import app.support.ValueSupplier;
import androidx.core.view.ViewGroupKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AssetPackUtils implements ValueProvider, ValueSupplier, ValueSource {
    /**
     * Attribute arrays whose order fixes the index at which each attribute is read back from a
     * styled TypedArray.
     */
    public static final int[] coordinatorLayoutAttrs = {com.appboy.R.attr.keylines, com.appboy.R.attr.statusBarBackground};
    public static final int[] layoutBehaviorAttrs = {android.R.attr.layout_gravity, com.appboy.R.attr.layout_anchor, com.appboy.R.attr.layout_anchorGravity, com.appboy.R.attr.layout_behavior, com.appboy.R.attr.layout_dodgeInsetEdges, com.appboy.R.attr.layout_insetEdge, com.appboy.R.attr.layout_keyline};
    public static final AssetPackUtils INSTANCE = new AssetPackUtils();
    public static CacheManager cacheManager = null;
    /**
     * Nesting counter that decrementDepth lowers but never takes below 0, so extra decrements are
     * ignored.
     */
    public static int depth = 0;
    public static final int[] widthSteps = {40, 80, 110, 160, 180, 240, 290, 302, 320, 360, 400, 480, 600, 640, 768, 800, 960};
    public static final int[] heightSteps = {160, 210, 280, 320, 400, 450, 500, 550, 600, 650, 700, 750, 800, 850, 900, 1000, 1200, 1400, 1600};

    public static void decrementDepth() {
        int i = depth;
        if (i > 0) {
            depth = i - 1;
        }
    }

    public static int checkNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        return i;
    }

    public static int checkNonNegativeWithMessage(int i, String string) {
        if (i < 0) {
            throw new IllegalArgumentException(string);
        }
        return i;
    }

    public static void checkStateWithMessage(boolean z, String string) {
        if (!z) {
            throw new IllegalStateException(string);
        }
    }

    /**
     * Searches each direct child's subtree in child order and returns the first match. The passed
     * view itself is never compared, and a view that is not a ViewGroup yields null.
     */
    public static View findChildViewById(View view, int i) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = viewGroup.getChildAt(i2).findViewById(i);
            if (childAt != null) {
                return childAt;
            }
        }
        return null;
    }

    /**
     * Sums the element hashes with null counted as 0, the same rule Set.hashCode uses. Int
     * overflow wraps, and addition makes the result independent of iteration order.
     */
    public static int hashCodeOfSet(Set<?> set) {
        Iterator<?> it = set.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object obj = (Object) it.next();
            i += obj != null ? obj.hashCode() : 0;
        }
        return i;
    }

    /**
     * Maps 0, 1 and 2 to 1, 2 and 3 by finding the candidate whose value minus one equals the
     * input. Any other input, such as -1 or 5, falls back to 1.
     */
    public static int mapEnumValue(int i) {
        for (int i2 : new int[]{1, 2, 3}) {
            if (i2 - 1 == i) {
                return i2;
            }
        }
        return 1;
    }

    /**
     * Hashes the first i bytes of bArr using seed i2. The length is mixed into the seed, and each
     * full 4-byte block is read little-endian, multiplied and folded in. Then the 1 to 3 leftover
     * bytes are xored in before the final shift-and-multiply mix.
     */
    public static int murmurHash(byte[] bArr, int i, int i2) {
        int length = i2 ^ i;
        int length2 = i / 4;
        for (int i3 = 0; i3 < length2; i3++) {
            int i4 = i3 * 4;
            byte b = bArr[i4 + 0];
            byte b2 = bArr[i4 + 1];
            byte b3 = bArr[i4 + 2];
            int hash = ((b & 255) + ((b2 & 255) << 8) + ((b3 & 255) << 16) + ((bArr[i4 + 3] & 255) << 24)) * 1540483477;
            length = (length * 1540483477) ^ ((hash ^ (hash >>> 24)) * 1540483477);
        }
        // The nested ifs fall through on purpose. Counting from length4, the start of the tail, a
        // remainder of 3 xors bytes 2, 1 and 0, a remainder of 2 xors bytes 1 and 0, and a
        // remainder of 1 xors only byte 0. A remainder of 0 goes straight to the final mix.
        int length3 = i % 4;
        int length4 = i & (-4);
        if (length3 != 1) {
            if (length3 != 2) {
                if (length3 != 3) {
                    int i5 = (length ^ (length >>> 13)) * 1540483477;
                    return i5 ^ (i5 >>> 15);
                }
                length ^= (bArr[length4 + 2] & 255) << 16;
            }
            length ^= (bArr[length4 + 1] & 255) << 8;
        }
        length = (length ^ (bArr[length4] & 255)) * 1540483477;
        int i52 = (length ^ (length >>> 13)) * 1540483477;
        return i52 ^ (i52 >>> 15);
    }

    /**
     * Snaps a height to the closest of the 19 heightSteps, clamping to 160 and 1600 at the ends. A
     * value exactly between two steps goes to the lower one. For example, 180 is 30 from 210 and
     * 20 from 160, so it returns 160.
     */
    public static int nearestHeightStep(int i) {
        if (i <= heightSteps[0]) {
            return heightSteps[0];
        }
        if (i >= heightSteps[18]) {
            return heightSteps[18];
        }
        for (int i2 = 0; i2 < 19; i2++) {
            int[] iArr = heightSteps;
            if (iArr[i2] >= i && i2 > 0) {
                return iArr[i2] - i >= i - iArr[i2 - 1] ? iArr[i2 - 1] : iArr[i2];
            }
        }
        return heightSteps[0];
    }

    /**
     * Uses the same rounding as nearestHeightStep over the 17 widthSteps, clamped to 40 and 960.
     * For example, 300 is 2 from 302 and 10 from 290, so it returns 302.
     */
    public static int nearestWidthStep(int i) {
        if (i <= widthSteps[0]) {
            return widthSteps[0];
        }
        if (i >= widthSteps[16]) {
            return widthSteps[16];
        }
        for (int i2 = 0; i2 < 17; i2++) {
            int[] iArr = widthSteps;
            if (iArr[i2] >= i && i2 > 0) {
                return iArr[i2] - i >= i - iArr[i2 - 1] ? iArr[i2 - 1] : iArr[i2];
            }
        }
        return widthSteps[0];
    }

    /**
     * Priority 2 is Log.VERBOSE and, in logWarning, 5 is Log.WARN. A message is dropped unless
     * that level is enabled for the InstallReferrerClient tag.
     */
    public static void logVerbose(String message) {
        if (Log.isLoggable("InstallReferrerClient", 2)) {
            Log.v("InstallReferrerClient", message);
        }
    }

    public static void logWarning(String message) {
        if (Log.isLoggable("InstallReferrerClient", 5)) {
            Log.w("InstallReferrerClient", message);
        }
    }

    /**
     * Stores the owner as this view's tag under the view_tree_view_model_store_owner id, where a
     * tag lookup with that id will find it.
     */
    public static void setViewModelStoreOwner(View view, androidx.lifecycle.ViewModelStoreOwner owner) {
        view.setTag(com.facebook.login.R.id.view_tree_view_model_store_owner, owner);
    }

    public static final void setVisible(View view, boolean z) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // 0 is View.VISIBLE and 8 is View.GONE, so hiding the view also removes it from layout.
        view.setVisibility(z ? 0 : 8);
    }

    public static void checkArgument(boolean z, Object obj) {
        if (!z) {
            throw new IllegalArgumentException(String.valueOf(obj));
        }
    }

    /**
     * Counterpart of saveHierarchyState: it restores each direct child from the same array, and
     * children match their saved entries by view ID. The group's own state is never saved or
     * restored.
     */
    public static final void restoreHierarchyState2(ViewGroup viewGroup, SparseArray sparseArray) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        Iterator<View> it = ViewGroupKt.getChildren(viewGroup).iterator();
        while (it.hasNext()) {
            ((View) it.next()).restoreHierarchyState(sparseArray);
        }
    }

    public static Object requireNonNullWithMessage(Object obj, Object obj2) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(String.valueOf(obj2));
    }

    /**
     * Collects every direct child's hierarchy state into one new SparseArray, meant to be passed
     * later to restoreHierarchyState2.
     */
    public static final SparseArray saveHierarchyState(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        SparseArray<Parcelable> sparseArray = new SparseArray<>();
        Iterator<View> it = ViewGroupKt.getChildren(viewGroup).iterator();
        while (it.hasNext()) {
            ((View) it.next()).saveHierarchyState(sparseArray);
        }
        return sparseArray;
    }

    // MurmurHash3 mixing step for a single 32-bit block
    public static int scrambleHash(int i) {
        return (int) (Integer.rotateLeft((int) (i * -862048943L), 15) * 461845907L);
    }

    public static final void showServiceSelectionDialog(Context context, List<? extends Service> list, Function1 function1) {
        Intrinsics.checkNotNullParameter(list, "allServices");
        // Names are filled in list order, so the item index the dialog reports matches the service
        // at that position in list, which the listener also receives.
        String[] strArr = new String[list.size()];
        int i = 0;
        Iterator<? extends Service> it = list.iterator();
        while (it.hasNext()) {
            strArr[i] = it.next().getName();
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, com.evsanor.ledevoirandroid.R.style.Theme_Pressreader_Info_Dialog_Alert));
        builder.setTitle(com.evsanor.ledevoirandroid.R.string.authorization_select_service).setItems(strArr, new MultiActionClickListener(function1, list, 3));
        builder.create().show();
    }

    /**
     * Maps an APK file name by stripping an optional _digits suffix and .apk. base-master and
     * base-main give the empty string, base-xxhdpi gives config.xxhdpi and feature-fr gives
     * feature.config.fr. feature-master_2.apk becomes feature.config.master and then feature. A
     * name not ending in .apk throws.
     */
    public static String splitNameFromFile(File file) {
        if (file.getName().endsWith(".apk")) {
            String replaceFirst = file.getName().replaceFirst("(_\\d+)?\\.apk", "");
            if (!replaceFirst.equals("base-master") && !replaceFirst.equals("base-main")) {
                if (replaceFirst.startsWith("base-")) {
                    return replaceFirst.replace("base-", "config.");
                }
                return replaceFirst.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "");
            }
            return "";
        }
        throw new IllegalArgumentException("Non-apk found in splits directory.");
    }

    @Override
    public Object provide() {
        // Reads the long value from FlagSource.SUPPLIER's current source and casts it to int, so a
        // value outside the int range keeps only its low 32 bits.
        return Integer.valueOf((int) FlagSource.SUPPLIER.get().getLongValue());
    }
}
