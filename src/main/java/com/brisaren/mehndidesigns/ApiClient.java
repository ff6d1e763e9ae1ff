package com.brisaren.mehndidesigns;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the service on the first call and caches it in service. Later calls return the same
 * instance.
 */
public class ApiClient {

    public static ApiService service;

    public static ApiService getService() {
        if (service == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.a(120, TimeUnit.SECONDS)
                    .b(120, TimeUnit.SECONDS);


            OkHttpClient client = httpClient.a();

            Retrofit.Builder builder = new Retrofit.Builder();


            // The base URL must end in "/" for Retrofit to resolve relative paths such as
            // "checkApp.php" beneath it.
            builder.baseUrl("https://backend.example/apps/mehndi_collection/mehndi_collection_10/")
                    .addConverterFactory(GsonConverterFactory.create());
            builder.client(client);
            Retrofit retrofit = builder.a();


            service = retrofit.create(ApiService.class);

        }
        return service;
    }


    /**
     * appId carries the package name, which MainActivity passes from getPackageName().
     */
    public interface ApiService {

        @i.a0.d_2
        @i.a0.l("checkApp.php")
        Call<AppInfo> getAppInfo(@i.a0.b_2("appId") String appId);
    }
}
