package app.drm;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.LicenseMoshiDateAdapter;
import com.evsanor.pressreader.android.core.utils.MoshiDateAdapter;

import java.util.Date;

import pm.d0;

/**
 * Holds two shared Moshi-style instances that differ only in the adapter used for Date fields, so
 * the same model can be read with two date formats.
 */
public final class MoshiProvider {

   public static final d0 moshi;
   public static final d0 licenseMoshi;

   static {
      d0.a_2 builder = new d0.a_2();
      builder.c(new sm.b_2());
      // nullSafe lets null dates pass through as null instead of reaching the adapter.
      builder.b(Date.class, new MoshiDateAdapter().nullSafe());
      moshi = new d0(builder);
      d0.a_2 licenseBuilder = new d0.a_2();
      licenseBuilder.c(new sm.b_2());
      // License payloads use their own date adapter; moving them to moshi would parse their dates
      // with the general format.
      licenseBuilder.b(Date.class, new LicenseMoshiDateAdapter().nullSafe());
      licenseMoshi = new d0(licenseBuilder);
   }
}
