package app.catalog2;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.api.IssueApi;
import app.article.view.OwnerViewHolder;
import app.discussion.AppConfig;
import jobs.ServiceCallable;
import json.JsonUtils;

/**
 * Function whose behaviour is picked by mode: 0 chooses a catalog request, 1 builds an AppConfig
 * from JSON, any other mode fetches issue info.
 */
public final class ServiceResponseMapper implements zn.h_2 {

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
               vn.u_2 single;
               // A true flag yields xo.s_2.a straight away; only false calls the service through
               // ServiceCallable.
               if (flag) {
                  single = vn.u_2.s(xo.s_2.a);
               } else {
                  ServiceCallable callable = new ServiceCallable(service, 3);
                  single = new jo.n_2<>(callable).F(so.a_2.c);
               }
               return single;
            }
         case 1:
            {
               Service service = this.service;
               JsonElement configInfo = (JsonElement) obj;
               AppConfig appConfig = new AppConfig();
               appConfig.pageViewDebounceTimeout = JsonUtils.getInt(configInfo, "config.analytics.PageViewDebounceTimeout", 0);
               appConfig.imageServerUrl = JsonUtils.getString(configInfo, "config.imageServer.download.url", "");
               appConfig.imageServerUrl = JsonUtils.getString(configInfo, "config.imageServer.download.url", "");
               // Radio URL is the base URL plus the lowercased provider id and a trailing slash.
               appConfig.radioUrl = JsonUtils.getString(configInfo, "config.radio.baseUrl", "")
                     + JsonUtils.getString(configInfo, "config.radio.providerId", "").toLowerCase() + "/";
               appConfig.serviceName = service.getName();
               return appConfig;
            }
         default:
            {
               Service service = this.service;
               JsonElement issueElement = (JsonElement) obj;
               int viewType = OwnerViewHolder.VIEW_TYPE;
               // Throws if the JSON has no issue member or it is not a primitive.
               return IssueApi.getIssueInfo(service, issueElement.getAsJsonObject().get("issue").getAsString());
            }
      }
   }
}
