/*
 * Works as a FilenameFilter over a directory listing. For each APK entry it parses the archive,
 * checks that the archive's package name equals the running app's, and copies that archive's
 * affiliation_postloaded string resource into the shared Holder. Once the holder has a non-empty
 * value, later entries are rejected without being parsed, so the first matching archive in listing
 * order supplies the value.
 */
package app.settings2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

import jp.Intrinsics;

import app.connection.Holder;

import logging.Logger;

/**
 * Looks for APK files of this app's package and saves the postloaded affiliation string found in them.
 */
public final class AffiliationApkFilter implements FilenameFilter {

    public final Context context;
    /**
     * accept writes to this holder in place. Its value field is both the result and the signal
     * that stops further archive parsing.
     */
    public final Holder savedAffiliation;
    public final PackageManager packageManager;

    public AffiliationApkFilter(Holder savedAffiliationSetting, PackageManager packageManagerObject, Context applicationContext) {
        this.savedAffiliation = savedAffiliationSetting;
        this.packageManager = packageManagerObject;
        this.context = applicationContext;
    }

    /**
     * Returns true only when loading the resource throws. A successful read and every rejection
     * return false, so a listing built with this filter contains only the archives that failed.
     * The suffix check is case-sensitive, so "APP.APK" is rejected.
     */
    @Override
    public final boolean accept(File applicationDir, String applicationName) {
        Holder savedAffiliationSetting = this.savedAffiliation;
        PackageManager packageManagerObject = this.packageManager;
        Context applicationContext = this.context;

        Intrinsics.checkNotNullParameter(savedAffiliationSetting, "$savedAffiliation");
        Intrinsics.checkNotNullParameter(applicationContext, "$context");
        Intrinsics.checkNotNullExpressionValue(applicationName, "name");

        boolean isApkBundle = applicationName.endsWith(".apk");
        if (!isApkBundle) {
            return false;
        }

        if (!TextUtils.isEmpty((CharSequence) (savedAffiliationSetting.value))) {
            return false;
        }

        PackageInfo packageInfoObject = packageManagerObject.getPackageArchiveInfo(new File(applicationDir, applicationName).getAbsolutePath(), 0);
        if (packageInfoObject == null || !Intrinsics.areEqual(packageInfoObject.packageName, (applicationContext.getPackageName()))) {
            return false;
        }

        try {
            // getResourcesForApplication resolves resources from these ApplicationInfo paths, so
            // both point at the archive being examined.
            packageInfoObject.applicationInfo.sourceDir = new File(applicationDir, applicationName).getAbsolutePath();
            packageInfoObject.applicationInfo.publicSourceDir = packageInfoObject.applicationInfo.sourceDir;
            Resources applicationResources = packageManagerObject.getResourcesForApplication(packageInfoObject.applicationInfo);
            Intrinsics.checkNotNullExpressionValue(applicationResources, "pm.getResourcesForApplic\u2026hiveInfo.applicationInfo)");
            // If the archive has no such string, getIdentifier yields 0 and getString throws
            // Resources.NotFoundException. That exception is logged below and makes accept return
            // true.
            savedAffiliationSetting.value = applicationResources.getString(applicationResources.getIdentifier("affiliation_postloaded", "string", packageInfoObject.packageName));
        }
        catch (Exception exception) {
            Logger.instance.log(exception);
            return true;
        }

        return false;
    }
}
