package app.libraryversion;

import com.bumptech.glide.load.Options;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.engine.Resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import w6.a5_2;
import w6.b5_2;
import w6.m4_2;
import w6.w4_2;
import w6.y4_2;
import w6.z4_2;

import x7.l_2;
import timber.log.Timber;

/**
 * What value holds depends on kind. Each method casts value to the type its kind implies, so
 * calling it on another kind throws ClassCastException.
 */
public final class TaggedHolder implements o4.d_2, b5_2, l_2, q9.a_2 {
  public static volatile TaggedHolder instance;
  /** Selects which role this instance plays. */
  public final int kind;
  public Object value;

  public TaggedHolder(int kind) {
    this.kind = kind;
  }

  /** Reads hermetic flag overrides from the data directory on debug builds. */
  @Override
  public final Object zza() {
    // Only valid when value holds a Context.
    Context context = (Context) value;
    Object ignored = w4_2.f;
    String buildType = Build.TYPE;
    String buildTags = Build.TAGS;
    z4_2 result;
    // Overrides are read only on eng or userdebug builds that carry dev-keys or test-keys tags.
    // Every other build returns y4_2.a.
    if (!buildType.equals("eng") && !buildType.equals("userdebug")
        || !buildTags.contains("dev-keys") && !buildTags.contains("test-keys")) {
      result = y4_2.a;
    } else {
      // The overrides directory is always resolved in device-protected storage.
      if (!context.isDeviceProtectedStorage()) {
        context = context.createDeviceProtectedStorageContext();
      }
      // This thread may read and write disk until the finally block restores the previous policy.
      StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
      try {
        StrictMode.allowThreadDiskWrites();
        z4_2 overridesFile;
        File candidate;
        try {
          // Mode 0 is private. If getDir fails, the failure is logged and handled as if no file
          // exists.
          candidate = new File(context.getDir("phenotype_hermetic", 0), "overrides.txt");
        } catch (RuntimeException e) {
          Log.e("HermeticFileOverrides", "no data dir", e);
          candidate = null;
        }
        if (candidate == null) {
          overridesFile = y4_2.a;
        } else if (candidate.exists()) {
          overridesFile = new a5_2(candidate);
        } else {
          overridesFile = y4_2.a;
        }
        if (!overridesFile.b()) {
          result = y4_2.a;
        } else {
          File file = (File) overridesFile.a();
          m4_2 overrides;
          try (BufferedReader reader =
              new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            HashMap<String, Map<String, String>> flags = new HashMap<>();
            HashMap<String, String> decodedValues = new HashMap<>();
            while (true) {
              String line = reader.readLine();
              if (line == null) {
                break;
              }
              // Each line is "package flag value". A limit of 3 lets the value keep spaces: "p
              // my%20f a b" gives flag "my f" and value "a b". Shorter lines are logged and
              // skipped.
              String[] parts = line.split(" ", 3);
              if (parts.length != 3) {
                Log.e("HermeticFileOverrides", "Invalid: ".concat(line));
                continue;
              }
              String packageName = new String(parts[0]);
              String flagName = Uri.decode(new String(parts[1]));
              // Decoded values are cached by their raw text. A value is cached only when it
              // decodes to under 1024 chars, or when decoding returned the raw string itself.
              String flagValue = decodedValues.get(parts[2]);
              if (flagValue == null) {
                String rawValue = new String(parts[2]);
                flagValue = Uri.decode(rawValue);
                if (flagValue.length() < 1024 || flagValue == rawValue) {
                  decodedValues.put(rawValue, flagValue);
                }
              }
              // A later line for the same package and flag overwrites the earlier one.
              if (!flags.containsKey(packageName)) {
                flags.put(packageName, new HashMap<>());
              }
              flags.get(packageName).put(flagName, flagValue);
            }
            String path = file.toString();
            Log.i("HermeticFileOverrides", "Parsed " + path);
            overrides = new m4_2(flags);
          } catch (IOException e) {
            // Read failures surface as an unchecked exception.
            throw new RuntimeException(e);
          }
          result = new a5_2(overrides);
        }
      } finally {
        StrictMode.setThreadPolicy(policy);
      }
    }
    return result;
  }

  public TaggedHolder(Object value, int kind) {
    this.kind = kind;
    this.value = value;
  }

  public TaggedHolder(xs.a_2 source) {
    // Kind 6 leaves value null.
    kind = 6;
  }

  public TaggedHolder(List value) {
    kind = 10;
    this.value = value;
  }

  /**
   * Kind 9 holds a JSONObject whose "query" field is this argument.
   */
  public TaggedHolder(String query) {
    kind = 9;
    JSONObject object = new JSONObject();
    value = object;
    try {
      object.put("query", query);
    } catch (JSONException e) {
      Timber.e(e);
    }
  }

  public TaggedHolder(View view) {
    kind = 5;
    value = view.getOverlay();
  }

  public TaggedHolder() {
    kind = 0;
    // Kind 0 holds an empty HashSet.
    value = new HashSet<>();
  }

  public TaggedHolder(String query, String section) {
    // This form also sets "in" to "Articles".
    kind = 9;
    JSONObject object = new JSONObject();
    value = object;
    try {
      object.put("query", query);
      ((JSONObject) value).put("in", "Articles");
    } catch (JSONException e) {
      Timber.e(e);
    }
  }

  public TaggedHolder(Resources value) {
    kind = 2;
    this.value = value;
  }

  public final String getField(String name) {
    // optString returns "" when the key is missing.
    return ((JSONObject) value).optString(name);
  }

  public final String getFieldOrDefault(String name, String fallback) {
    return ((JSONObject) value).optString(name, fallback);
  }

  @Override
  public final Resource transcode(Resource resource, Options options) {
    // Requires value to hold Resources, which the kind 2 constructor sets.
    return com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource.obtain((Resources) value, resource);
  }

  public final String getQuery() {
    return ((JSONObject) value).optString("query");
  }

  @Override
  public final void h(Bundle bundle) {
    ((l9.a_2) value).b("clx", "_ae", bundle);
  }

  @Override
  public final String toString() {
    // Only kind 9 prints its JSON text. Other kinds use the default Object text.
    switch (kind) {
      case 9:
        return ((JSONObject) value).toString();
      default:
        return super.toString();
    }
  }
}
