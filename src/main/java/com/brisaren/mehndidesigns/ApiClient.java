package com.brisaren.mehndidesigns;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Builds the service on the first call and caches it in service. Later calls return the same
 * instance.
 */
public class ApiClient {

    public static ApiService service;

    public static ApiService getService() {
        if (service == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS);


            OkHttpClient client = httpClient.build();

            Retrofit.Builder builder = new Retrofit.Builder();


            // The base URL must end in "/" for Retrofit to resolve relative paths such as
            // "checkApp.php" beneath it.
            // The system property mehndi.api.url points the app at another server, such as the
            // stand-in in stubs/.
            builder.baseUrl(System.getProperty("mehndi.api.url", "https://backend.example/apps/mehndi_collection/mehndi_collection_10/"))
                    .addConverterFactory(GsonConverterFactory.create());
            builder.client(client);
            // Callbacks reach the main thread, as Retrofit's Android platform does on a device.
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            Retrofit retrofit = builder.build();


            service = retrofit.create(ApiService.class);

        }
        return service;
    }


    /**
     * appId carries the package name, which MainActivity passes from getPackageName().
     */
    public interface ApiService {

        @FormUrlEncoded
        @POST("checkApp.php")
        Call<AppInfo> getAppInfo(@Field("appId") String appId);
    }
}
