/*
 * Builds two Moshi instances once, when the class is first loaded, and exposes them as shared
 * constants. Both read Kotlin classes by reflection and differ only in the adapter used for Date
 * fields.
 */
package app.drm;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.LicenseMoshiDateAdapter;
import com.evsanor.pressreader.android.core.utils.MoshiDateAdapter;

import java.util.Date;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

public final class MoshiProvider {

   public static final Moshi moshi;
   public static final Moshi licenseMoshi;

   static {
      Moshi.Builder builder = new Moshi.Builder();
      builder.add(new KotlinJsonAdapterFactory());
      builder.add(Date.class, new MoshiDateAdapter().nullSafe());
      moshi = builder.build();
      Moshi.Builder licenseBuilder = new Moshi.Builder();
      licenseBuilder.add(new KotlinJsonAdapterFactory());
      // This is the only line that differs from the general builder. nullSafe maps a JSON null to
      // and from a null Date.
      licenseBuilder.add(Date.class, new LicenseMoshiDateAdapter().nullSafe());
      licenseMoshi = licenseBuilder.build();
   }
}
