/*
 * Immutable value holder for nine pieces of app, device and account data, with value-based equals,
 * hashCode and toString over all nine fields. The constructor passes six of the eight string
 * fields to i_2.f and then stores every argument. appVersion and deviceUserName skip that call,
 * and hashCode treats both as possibly null.
 */
package app.info;

import android.support.v4.media.b_2;

import androidx.appcompat.widget.i0_2;

import jp.i_2;

public final class GeneralAppInfo {

   public final String codeVersion;
   public final String appVersion;
   public final String systemManufacturer;
   public final String systemModel;
   public final String affiliation;
   public final String serviceName;
   public final String deviceUserName;
   public final String networkOperatorName;
   public final int clientNumber;


   public GeneralAppInfo(String codeVersion, String appVersion, String systemManufacturer, String systemModel, String affiliation, String serviceName, String deviceUserName, String networkOperatorName, int clientNumber) {
      super();
      i_2.f(codeVersion, "codeVersion");
      i_2.f(systemManufacturer, "systemManufacturer");
      i_2.f(systemModel, "systemModel");
      i_2.f(affiliation, "affiliation");
      i_2.f(serviceName, "serviceName");
      i_2.f(networkOperatorName, "networkOperatorName");
      this.codeVersion = codeVersion;
      this.appVersion = appVersion;
      this.systemManufacturer = systemManufacturer;
      this.systemModel = systemModel;
      this.affiliation = affiliation;
      this.serviceName = serviceName;
      this.deviceUserName = deviceUserName;
      this.networkOperatorName = networkOperatorName;
      this.clientNumber = clientNumber;
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order. It starts from codeVersion.hashCode()*31 plus the
      // hash of appVersion, or 0 when appVersion is null. It then feeds each following string
      // field to i0_2.b, adding deviceUserName (0 when null) between serviceName and
      // networkOperatorName. Finally it adds Integer.hashCode(clientNumber). If codeVersion hashes
      // to 2 and appVersion is null, the innermost value is (2*31+0)*31 = 1922. Keep this field
      // set in step with equals.
      return i0_2.b(this.networkOperatorName, (i0_2.b(this.serviceName, i0_2.b(this.affiliation, i0_2.b(this.systemModel, i0_2.b(this.systemManufacturer, (this.codeVersion.hashCode() * 31 + (this.appVersion == null?0:this.appVersion.hashCode())) * 31, 31), 31), 31), 31) + (this.deviceUserName == null?0:this.deviceUserName.hashCode())) * 31, 31) + Integer.hashCode(this.clientNumber);
   }

   @Override
   public String toString() {
      // Output follows declaration order, as in GeneralAppInfo(codeVersion=..., ...,
      // clientNumber=...), and null fields print as null.
      StringBuilder builder = b_2.f("GeneralAppInfo(codeVersion=");
      builder.append(this.codeVersion);
      builder.append(", appVersion=");
      builder.append(this.appVersion);
      builder.append(", systemManufacturer=");
      builder.append(this.systemManufacturer);
      builder.append(", systemModel=");
      builder.append(this.systemModel);
      builder.append(", affiliation=");
      builder.append(this.affiliation);
      builder.append(", serviceName=");
      builder.append(this.serviceName);
      builder.append(", deviceUserName=");
      builder.append(this.deviceUserName);
      builder.append(", networkOperatorName=");
      builder.append(this.networkOperatorName);
      builder.append(", clientNumber=");
      builder.append(this.clientNumber);
      builder.append(')');
      return builder.toString();
   }

   @Override
   public boolean equals(Object other) {
      // Compares the same nine fields as hashCode, in declaration order, and returns false at the
      // first mismatch. The string fields go through i_2.a and clientNumber uses ==.
      if(this == other) {
         return true;
      } else if(!(other instanceof GeneralAppInfo)) {
         return false;
      } else {
         GeneralAppInfo info = (GeneralAppInfo)other;
         if(!i_2.a(this.codeVersion, info.codeVersion)) {
            return false;
         } else if(!i_2.a(this.appVersion, info.appVersion)) {
            return false;
         } else if(!i_2.a(this.systemManufacturer, info.systemManufacturer)) {
            return false;
         } else if(!i_2.a(this.systemModel, info.systemModel)) {
            return false;
         } else if(!i_2.a(this.affiliation, info.affiliation)) {
            return false;
         } else if(!i_2.a(this.serviceName, info.serviceName)) {
            return false;
         } else if(!i_2.a(this.deviceUserName, info.deviceUserName)) {
            return false;
         } else if(!i_2.a(this.networkOperatorName, info.networkOperatorName)) {
            return false;
         } else {
            return this.clientNumber == info.clientNumber;
         }
      }
   }
}
