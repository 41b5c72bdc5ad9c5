/*
 * Holds three nullable strings describing who presents a zone. It gives them value equality, a
 * matching hash and a readable toString.
 */
package app.mirovik;

import android.support.v4.media.b_2;

import app.util.ServiceLoaderUtils;

import jp.Intrinsics;

public final class MirovikInfo {
    
    public String broughtToYouBy = null;
    public String sponsorName = null;
    public String mirovikName = null;

    @Override
    public final String toString() {
        return ServiceLoaderUtils.appendChar(b_2.f("MirovikInfo(broughtToYouBy=").append(this.broughtToYouBy).append(", sponsorName=").append(this.sponsorName).append(", mirovikName="), this.mirovikName, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MirovikInfo)) {
            return false;
        }
        MirovikInfo mirovikInfo = (MirovikInfo) obj;
        // The fields are compared in a fixed order, and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.broughtToYouBy, mirovikInfo.broughtToYouBy)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sponsorName, mirovikInfo.sponsorName)) {
            return false;
        }
        if (Intrinsics.areEqual(this.mirovikName, mirovikInfo.mirovikName)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        int i2;
        // A null field adds 0, giving (h(broughtToYouBy)·31 + h(sponsorName))·31 + h(mirovikName).
        // With all three fields null the hash is 0.
        int i3 = 0;
        String str = this.broughtToYouBy;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        int i4 = i * 31;
        String str2 = this.sponsorName;
        if (str2 == null) {
            i2 = 0;
        } else {
            i2 = str2.hashCode();
        }
        int i5 = (i4 + i2) * 31;
        String str3 = this.mirovikName;
        if (str3 != null) {
            i3 = str3.hashCode();
        }
        return i5 + i3;
    }
}
