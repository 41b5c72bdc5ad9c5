/*
 * Maps one Rx value to another for a given service, with mode choosing the step. Mode 0 maps a
 * Boolean to a Single of a list, mode 1 reads a JSON config into an AppConfig, and any other mode
 * asks IssueApi for info on the issue named in a JSON object.
 */
package app.catalog2;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.api.IssueApi;
import app.article.view.OwnerViewHolder;
import app.discussion.AppConfig;
import jobs.ServiceCallable;
import app.json.JsonUtils;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.EmptyList;

public final class ServiceResponseMapper implements Function {

   public final int mode;
   public final Service service;


   public ServiceResponseMapper(Service service, int mode) {
      this.mode = mode;
      this.service = service;
   }

   @Override
   public final Object apply(Object obj) {
      switch (this.mode) {
         case 0:
            {
               Service service = this.service;
               Boolean flag = (Boolean) obj;
               jp.i_2.f(service, "$service");
               jp.i_2.f(flag, "it");
               Single single;
               // A true flag yields EmptyList.INSTANCE straight away; only false calls the service through
               // ServiceCallable.
               if (flag) {
                  single = Single.just(EmptyList.INSTANCE);
               } else {
                  ServiceCallable callable = new ServiceCallable(service, 3);
                  single = new SingleFromCallable<>(callable).subscribeOn(Schedulers.io());
               }
               return single;
            }
         case 1:
            {
               Service service = this.service;
               JsonElement configInfo = (JsonElement) obj;
               AppConfig appConfig = new AppConfig();
               // Each JSON path read is given a fallback, 0 or an empty string, passed to
               // JsonUtils.
               appConfig.revision = JsonUtils.getInt(configInfo, "config.analytics.PageViewDebounceTimeout", 0);
               appConfig.name = JsonUtils.getString(configInfo, "config.imageServer.download.url", "");
               appConfig.name = JsonUtils.getString(configInfo, "config.imageServer.download.url", "");
               // serviceCode joins baseUrl, the provider id in lower case and a trailing slash;
               // baseUrl "b/" with provider "XY" gives "b/xy/".
               appConfig.serviceCode = JsonUtils.getString(configInfo, "config.radio.baseUrl", "")
                     + JsonUtils.getString(configInfo, "config.radio.providerId", "").toLowerCase() + "/";
               appConfig.lastServiceCode = service.getName();
               return appConfig;
            }
         default:
            {
               Service service = this.service;
               JsonElement issueElement = (JsonElement) obj;
               int viewType = OwnerViewHolder.VIEW_TYPE;
               // The element must be a JSON object with an issue member. Gson's getAsJsonObject
               // throws IllegalStateException otherwise, and a missing issue member makes get
               // return null so the call fails.
               return IssueApi.getIssueInfo(service, issueElement.getAsJsonObject().get("issue").getAsString());
            }
      }
   }
}
