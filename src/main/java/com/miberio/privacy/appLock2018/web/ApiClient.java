/*
 * Builds one Retrofit implementation of Service, on the first getInstance call, with RxJava call
 * adapters and Gson decoding. The three Observable methods return observables that send no request
 * until subscribed. loadThemeList returns a Call and is reached only through getService.
 * getInstance is synchronized, so concurrent first callers still build a single client.
 */
package com.miberio.privacy.appLock2018.web;

import com.abc.common.entity.CloudResult;
import com.miberio.privacy.appLock2018.BuildConfig;
import com.miberio.privacy.appLock2018.entity.CloudThemeList;
import com.miberio.privacy.appLock2018.entity.UpgradeConfig;
import com.miberio.privacy.appLock2018.entity.WallPaper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import rx.Observable;
import xyz.ad.nativead.AdConfig;

/**
 * The app's server: wallpaper list, upgrade config, ad config and theme list, each answered as
 * {"results":[...]}. The base URL is the BuildConfig.SERVER_URL setting.
 */
public class ApiClient {

    /**
     * Paths are relative and the base URL ends in a slash, so each one resolves under the base
     * URL.
     */
    public interface Service {

        @GET("api/wallpapers")
        Observable<CloudResult<WallPaper>> loadWallPaperList();

        @GET("api/upgrade")
        Observable<CloudResult<UpgradeConfig>> loadUpgradeConfig();

        @GET("api/adconfig")
        Observable<CloudResult<AdConfig>> loadAdConfig();

        /**
         * Returns a Call rather than an Observable: the caller runs it with execute or enqueue,
         * and the body decodes into CloudThemeList instead of CloudResult.
         */
        @GET("api/themes")
        Call<CloudThemeList> loadThemeList();
    }

    private static ApiClient instance;

    private final Service service;

    private ApiClient() {
        service = new Retrofit.Builder()
                .baseUrl(BuildConfig.SERVER_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Goes through getInstance, so it also builds the client on first use.
     */
    public static Service getService() {
        return getInstance().service;
    }

    public Observable<CloudResult<WallPaper>> loadWallPaperList() {
        return service.loadWallPaperList();
    }

    public Observable<CloudResult<UpgradeConfig>> loadUpgradeConfig() {
        return service.loadUpgradeConfig();
    }

    public Observable<CloudResult<AdConfig>> loadAdConfig() {
        return service.loadAdConfig();
    }
}
